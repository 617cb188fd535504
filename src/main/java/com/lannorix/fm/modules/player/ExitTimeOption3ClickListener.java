/*
 * Applies exit-time index 3, the row exitTimeView4, through the shared scheduler with the "play
 * page" tag, then hides the popup.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class ExitTimeOption3ClickListener implements View.OnClickListener {
    final MorePopupView popup;

    ExitTimeOption3ClickListener(MorePopupView popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.exitScheduler.selectOption(popup.activity, 3, "play page");
        popup.hide();
    }
}
