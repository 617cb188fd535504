/*
 * Positive-button action of the clean-history dialog; it reaches SearchableActivity through the
 * CleanHistoryClickListener that opened the dialog, and clears its history.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class CleanHistoryConfirmListener implements View.OnClickListener {
    final CleanHistoryClickListener owner;

    CleanHistoryConfirmListener(CleanHistoryClickListener cleanhistoryclicklistener) {
        owner = cleanhistoryclicklistener;
    }

    @Override
    public final void onClick(View view) {
        owner.activity.clearHistory();
    }
}
