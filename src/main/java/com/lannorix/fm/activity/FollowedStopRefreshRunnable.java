/*
 * Ends the followed list's refresh indicator when run, the same as FollowedRefreshRunnable.
 */
package com.lannorix.fm.activity;

final class FollowedStopRefreshRunnable implements Runnable {
    final FollowedActivity activity;

    FollowedStopRefreshRunnable(FollowedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.listView.onRefreshComplete();
    }
}
