package com.lannorix.fm.activity;

/**
 * Ends the list's refresh state when run.
 */
final class ReloadRunnableAlt implements Runnable {
    final PodcastNewActivity activity;

    ReloadRunnableAlt(PodcastNewActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void run() {
        this.activity.listView.onRefreshComplete();
    }
}
