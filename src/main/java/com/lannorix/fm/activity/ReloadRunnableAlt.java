/*
 * Completes the pull-to-refresh of the new-albums page's list when run; it holds no state other
 * than the activity.
 */
package com.lannorix.fm.activity;

final class ReloadRunnableAlt implements Runnable {
    final PodcastNewActivity activity;

    ReloadRunnableAlt(PodcastNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.listView.onRefreshComplete();
    }
}
