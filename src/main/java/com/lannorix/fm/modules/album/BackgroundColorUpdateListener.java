/*
 * On each frame of the status-bar fade that FragmentAnimationListener starts, applies the
 * animator's computed ARGB color to the fragment's statusBarBackground view.
 */
package com.lannorix.fm.modules.album;

import android.animation.ValueAnimator;

final class BackgroundColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FragmentAnimationListener animationListener;
    BackgroundColorUpdateListener(FragmentAnimationListener animationListener){
        this.animationListener = animationListener;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        animationListener.fragment.statusBarBackground.setBackgroundColor((Integer)animator.getAnimatedValue());
    }
}
