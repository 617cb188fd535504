/*
 * Passes a share tap from the more popup to its callback when one is set, then hides the popup
 * either way.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    final MorePopupView popup;

    ShareClickListener(MorePopupView popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        if (popup.callback != null) {
            popup.callback.onShareClick();
        }
        popup.hide();
    }
}
