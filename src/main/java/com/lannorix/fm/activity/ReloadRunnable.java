package com.lannorix.fm.activity;

/**
 * Ends the list's refresh state when run.
 */
final class ReloadRunnable implements Runnable {
    final PodcastNewActivity activity;

    ReloadRunnable(PodcastNewActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void run() {
        this.activity.listView.onRefreshComplete();
    }
}
