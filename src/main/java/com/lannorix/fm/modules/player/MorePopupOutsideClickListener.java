/*
 * Hides the more popup when a tap lands on the full-screen container, which is where MorePopupView
 * registers this listener.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class MorePopupOutsideClickListener implements View.OnClickListener {
    final MorePopupView popup;

    MorePopupOutsideClickListener(MorePopupView popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.hide();
    }
}
