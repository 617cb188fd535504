/*
 * Receives the loaded ad bitmap from the image loader and shows it in the play fragment's ad view
 * for a limited time. AdInfoCallback creates it and supplies the fragment. setImageBitmapInto
 * cancels any pending progressRunnable on the ad view, shows the bitmap and attaches an
 * AdClickListener. It then reposts progressRunnable after showDuration seconds and reports an ad
 * event with code 1.
 */
package com.lannorix.fm.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.lib.api2.model.AdInfo;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

final class AdImageLoadListener extends ImageViewAware
{
    final AdInfoCallback adCallback;
    final AdInfo adInfo;
    final AdInfo trackingInfo;
    /**
     * Duration in seconds; it is multiplied by 1000 for postDelayed, so 5 delays progressRunnable
     * by 5000 ms.
     */
    final int showDuration;

    AdImageLoadListener(AdInfoCallback adinfocallback, ImageView imageview, AdInfo tracking, AdInfo info, int i)
    {
        super(imageview);
        this.adCallback = adinfocallback;
        this.adInfo = tracking;
        this.trackingInfo = info;
        this.showDuration = i;
    }

    protected final void setImageBitmapInto(Bitmap bitmap, View view)
    {
        // Drops the bitmap when the player activity is missing or finishing, or when the fragment
        // is detached. In those cases no view is touched and no event is reported.
        if(adCallback.fragment.playerActivity == null || adCallback.fragment.playerActivity.isFinishing() || adCallback.fragment.isDetached())
            return;
        adCallback.fragment.adImagePlay.removeCallbacks(adCallback.fragment.progressRunnable);
        adCallback.fragment.adImagePlay.setVisibility(View.VISIBLE);
        adCallback.fragment.adImagePlay.setImageBitmap(bitmap);
        adCallback.fragment.adImagePlay.setOnClickListener(new AdClickListener(this));
        adCallback.fragment.adImagePlay.postDelayed(adCallback.fragment.progressRunnable, showDuration * 1000);
        AdUtils.reportAdEvent(adCallback.fragment.getActivity(), trackingInfo, 1);
    }
}
