/*
 * Does the same work as HideMoreSelectAnimationListener. When its animation ends, the popup's main
 * menu is set to GONE, so it no longer takes space in the layout or receives taps.
 */
package com.lannorix.fm.modules.player;

import android.view.View;
import android.view.animation.Animation;

final class HideMoreSelectOnEndListener implements Animation.AnimationListener {
    final MorePopupView popup;

    HideMoreSelectOnEndListener(MorePopupView popup) {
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
