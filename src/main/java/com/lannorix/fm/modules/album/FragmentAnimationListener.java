/*
 * Listens to the fragment's enter transition. When it starts, a ValueAnimator driven by
 * BackgroundColorUpdateListener fades the status bar background from transparent to black over 400
 * ms. Repeat and end events only log the fragment tag.
 */
package com.lannorix.fm.modules.album;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.Animation;

import com.lannorix.fm.R;
import com.lannorix.fm.common.util.Logger;

final class FragmentAnimationListener implements Animation.AnimationListener {
    final DownloadTracksFragment fragment;
    FragmentAnimationListener(DownloadTracksFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onAnimationStart(Animation animation) {
        Logger.logDebug(fragment.tag);

        final int colorFrom = fragment.getResources().getColor(R.color.transparent);
        final int colorTo = fragment.getResources().getColor(R.color.black);
        // ArgbEvaluator interpolates each color channel separately, so the frames pass through
        // translucent black instead of blending the two ints numerically.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(400);
        colorAnimation.addUpdateListener(new BackgroundColorUpdateListener(this));
        colorAnimation.start();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        Logger.logDebug(fragment.tag);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Logger.logDebug(fragment.tag);
    }
}
