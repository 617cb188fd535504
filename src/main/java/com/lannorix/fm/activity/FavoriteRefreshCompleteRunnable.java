/*
 * When run, ends the pull-to-refresh animation on the favorites list and does nothing else.
 */
package com.lannorix.fm.activity;

final class FavoriteRefreshCompleteRunnable implements Runnable {
    final FavoriteActivity activity;

    FavoriteRefreshCompleteRunnable(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.listView.onRefreshComplete();
    }
}
