/*
 * Ends the pull-to-refresh state of the new-albums page's list when run.
 */
package com.lannorix.fm.activity;

final class ReloadRunnable implements Runnable {
    final PodcastNewActivity activity;

    ReloadRunnable(PodcastNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.listView.onRefreshComplete();
    }
}
