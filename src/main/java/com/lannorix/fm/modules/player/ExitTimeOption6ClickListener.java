/*
 * Applies exit-time index 6, the row exitTimeView7, through the shared scheduler with the "play
 * page" tag, then hides the popup.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class ExitTimeOption6ClickListener implements View.OnClickListener {
    final MorePopupView popup;

    ExitTimeOption6ClickListener(MorePopupView popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.exitScheduler.selectOption(popup.activity, 6, "play page");
        popup.hide();
    }
}
