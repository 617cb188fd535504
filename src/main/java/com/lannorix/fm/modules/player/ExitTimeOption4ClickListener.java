/*
 * Applies exit-time index 4, the row exitTimeView5, through the shared scheduler with the "play
 * page" tag, then hides the popup.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class ExitTimeOption4ClickListener implements View.OnClickListener {
    final MorePopupView popup;

    ExitTimeOption4ClickListener(MorePopupView popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.exitScheduler.selectOption(popup.activity, 4, "play page");
        popup.hide();
    }
}
