/*
 * Passes a complaint tap from the more popup to its callback, skipping the call when no callback
 * is set, and then always starts the popup's hide animation.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class ComplaintClickListener implements View.OnClickListener {
    final MorePopupView popup;

    ComplaintClickListener(MorePopupView popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        if (popup.callback != null) {
            popup.callback.onComplaintClick();
        }
        popup.hide();
    }
}
