/*
 * Attached to the popup's slide-out animation. Only the end event matters: it makes the whole
 * popup root GONE, so the overlay stops covering the screen and receiving touches.
 */
package com.lannorix.fm.module.Play;

import android.view.View;
import android.view.animation.Animation;

final class SlideOutAnimationListener implements Animation.AnimationListener {

    final TrackListPopup popup;

    SlideOutAnimationListener(TrackListPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        popup.rootView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
