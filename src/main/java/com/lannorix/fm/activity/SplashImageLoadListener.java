/*
 * Reacts to the splash ad image load. On success, it fades the default image in, starts the
 * countdown and reports ad event 1; a failed load does nothing in this class.
 */
package com.lannorix.fm.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.lannorix.fm.business.newad.AdUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class SplashImageLoadListener extends SimpleImageLoadingListener {
    final SplashActivity activity;

    SplashImageLoadListener(SplashActivity act) {
        activity = act;
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The ad image failed: the pending welcome step (SplashWelcomeRunnable) moves on.
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        int i;
        // A positive showDuration is used as is, so 5 gives a countdown of 5; zero or a negative
        // value falls back to 3.
        if (activity.adInfo.getShowDuration() > 0) {
            i = activity.adInfo.getShowDuration();
        } else {
            i = 3;
        }
        AlphaAnimation animation = new AlphaAnimation(0.5F, 1.0F);
        animation.setDuration(600L);
        activity.defaultImage.startAnimation(animation);
        activity.startCountdown(i);
        // Event 1 is reported only after the image has loaded; a tap reports event 2 in
        // SplashAdClickListener.
        AdUtils.reportAdEvent(activity, activity.adInfo, 1);
    }
}
