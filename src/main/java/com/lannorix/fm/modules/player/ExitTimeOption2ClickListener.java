/*
 * Applies exit-time index 2, the row exitTimeView3, through the shared scheduler with the "play
 * page" tag, then hides the popup.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class ExitTimeOption2ClickListener implements View.OnClickListener {
    final MorePopupView popup;

    ExitTimeOption2ClickListener(MorePopupView popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.exitScheduler.selectOption(popup.activity, 2, "play page");
        popup.hide();
    }
}
