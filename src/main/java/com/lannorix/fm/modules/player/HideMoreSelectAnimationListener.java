/*
 * Sets the popup's main menu to GONE when the animation it is attached to ends. GONE removes the
 * menu from layout instead of only making it invisible. ExitTimeMenuClickListener creates one for
 * the menu's slide-out.
 */
package com.lannorix.fm.modules.player;

import android.view.View;
import android.view.animation.Animation;

final class HideMoreSelectAnimationListener implements Animation.AnimationListener {
    final MorePopupView popup;

    HideMoreSelectAnimationListener(MorePopupView popup) {
        this.popup = popup;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        popup.moreSelectView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
