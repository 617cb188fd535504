/*
 * Closes the fragment's exit-time popup once the animation it is attached to finishes, so the
 * popup stays on screen while the animation plays. The start and repeat callbacks do nothing.
 */
package com.lannorix.fm.modules.player;

import android.view.animation.Animation;

final class DismissOnAnimationEndListener implements Animation.AnimationListener {
    final PlayerControlFragment fragment;

    DismissOnAnimationEndListener(PlayerControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The popup is read from the fragment at end time, so it must still be set when the
        // animation completes.
        fragment.exitTimePopup.dismiss();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
