package com.lannorix.fm.modules.player;

import android.view.animation.Animation;

final class HideMorePopupAnimationListener implements Animation.AnimationListener {
    final MorePopupView popup;

    HideMorePopupAnimationListener(MorePopupView popup) {
        this.popup = popup;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // After the slide-out, hides the container and both sub-panels, so the next show() starts
        // from the menu panel.
        popup.container.setVisibility(8);
        popup.complaintView.setVisibility(8);
        popup.exitTimeView.setVisibility(8);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
