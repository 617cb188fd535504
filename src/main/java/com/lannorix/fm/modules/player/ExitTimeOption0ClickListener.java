/*
 * Applies exit-time index 0, the row exitTimeView1, through the shared scheduler with the "play
 * page" tag, then hides the popup.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class ExitTimeOption0ClickListener implements View.OnClickListener {
    final MorePopupView popup;

    ExitTimeOption0ClickListener(MorePopupView popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.exitScheduler.selectOption(popup.activity, 0, "play page");
        popup.hide();
    }
}
