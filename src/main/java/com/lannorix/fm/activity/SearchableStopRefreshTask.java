/*
 * Works like SearchableStopRefreshRunnable: when run, it ends the result list's pull-to-refresh
 * state.
 */
package com.lannorix.fm.activity;

final class SearchableStopRefreshTask implements Runnable {
    final SearchableActivity activity;

    SearchableStopRefreshTask(SearchableActivity act) {
        activity = act;
    }

    @Override
    public final void run() {
        activity.pullList.onRefreshComplete();
    }
}
