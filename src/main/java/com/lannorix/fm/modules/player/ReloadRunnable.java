/*
 * Runnable that calls PlayerActivity.loadAd when run, so an ad load can be scheduled as a task.
 */
package com.lannorix.fm.modules.player;

final class ReloadRunnable implements Runnable {
    final PlayerActivity activity;

    ReloadRunnable(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public final void run() {
        activity.loadAd();
    }
}
