/*
 * Finishes hiding the more popup after the slide-out ends by setting the container and both
 * sub-panels to GONE. Because the complaint and exit-time panels are reset here, the next show(),
 * which makes only the container and menu visible, starts without them.
 */
package com.lannorix.fm.modules.player;

import android.view.View;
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
        popup.container.setVisibility(View.GONE);
        popup.complaintView.setVisibility(View.GONE);
        popup.exitTimeView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
