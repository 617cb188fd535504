/*
 * On each click, starts a new HistoryLoadTask of the activity, with no arguments, on a newly
 * created cached thread pool.
 */
package com.lannorix.fm.activity;

import android.view.View;

import java.util.concurrent.Executors;

final class HistoryLoadClickListener implements View.OnClickListener {
    final HistoryActivity activity;

    HistoryLoadClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.new HistoryLoadTask().executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }
}
