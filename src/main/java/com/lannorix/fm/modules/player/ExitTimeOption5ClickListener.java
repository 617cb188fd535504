/*
 * Applies exit-time index 5, the row exitTimeView6, through the shared scheduler with the "play
 * page" tag, then hides the popup.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class ExitTimeOption5ClickListener implements View.OnClickListener {
    final MorePopupView popup;

    ExitTimeOption5ClickListener(MorePopupView popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.exitScheduler.selectOption(popup.activity, 5, "play page");
        popup.hide();
    }
}
