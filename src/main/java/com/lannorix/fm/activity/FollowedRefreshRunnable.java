/*
 * Ends the followed list's pull-to-refresh animation when run.
 */
package com.lannorix.fm.activity;

final class FollowedRefreshRunnable implements Runnable {
    final FollowedActivity activity;

    FollowedRefreshRunnable(FollowedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.listView.onRefreshComplete();
    }
}
