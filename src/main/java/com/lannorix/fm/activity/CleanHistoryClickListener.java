/*
 * Asks for confirmation before the search history is cleared: the click only opens a dialog, and
 * CleanHistoryConfirmListener on its positive button does the clearing.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.common.widget.CommonDialog;

final class CleanHistoryClickListener implements View.OnClickListener {
    final SearchableActivity activity;

    CleanHistoryClickListener(SearchableActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        (new CommonDialog.Builder(activity)).setTitle(activity.getString(R.string.search_dialog_clean_history_title)).setMessage(activity.getString(R.string.search_dialog_clean_history_content)).setPositiveListener(new CleanHistoryConfirmListener(this)).show();
    }
}
