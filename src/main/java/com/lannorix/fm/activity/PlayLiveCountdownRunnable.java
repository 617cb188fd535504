/*
 * Carries one countdown step. When run, it calls PlayLiveActivity.countDown with the start time
 * moved forward one second and the same end time.
 */
package com.lannorix.fm.activity;

final class PlayLiveCountdownRunnable implements Runnable {
    final long endTime;
    final PlayLiveActivity activity;
    final long startTime;

    PlayLiveCountdownRunnable(PlayLiveActivity activity, long startTime, long endTime) {
        this.activity = activity;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        PlayLiveActivity.countDown(this.activity, this.startTime + 1000L, this.endTime);
    }
}
