package com.lannorix.fm.modules.player;

import android.graphics.Bitmap;
import android.view.View;

import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.lib.api2.model.AdInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 广告图片加载监听器。
 */
final class AdImageListener extends SimpleImageLoadingListener {

    final PlayerTrackFragment fragment;
    final AdInfo info;
    /**
     * Seconds the ad stays shown, passed to hideAfterDelay once the image arrives.
     */
    final int position;

    AdImageListener(PlayerTrackFragment playerTrackFragment, AdInfo adInfo, int adPosition) {
        fragment = playerTrackFragment;
        info = adInfo;
        position = adPosition;
    }

    /**
     * Empty body; nothing happens when the image fails, nor when the load is cancelled.
     */
    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    /**
     * Only when a bitmap arrives is the container shown and made clickable, and the ad event with
     * code 1 is reported.
     */
    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        fragment.adContainer.setVisibility(View.VISIBLE);
        // AdClickListener reads this tag back; without it, clicks do nothing.
        fragment.adContainer.setTag(info);
        fragment.adContainer.setOnClickListener(new AdClickListener(this));
        fragment.hideAfterDelay(position);
        AdUtils.reportAdEvent(fragment.getContext(), info, 1);
    }

}
