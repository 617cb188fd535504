/*
 * Applies exit-time index 1, the row exitTimeView2, through the shared scheduler with the "play
 * page" tag, then hides the popup.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class ExitTimeOption1ClickListener implements View.OnClickListener {
    final MorePopupView popup;

    ExitTimeOption1ClickListener(MorePopupView popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.exitScheduler.selectOption(popup.activity, 1, "play page");
        popup.hide();
    }
}
