/*
 * Runnable that advances the activity's countdown by one second by calling countdown with the
 * stored current time plus 1000 ms and the unchanged start time; e.g. current 10,000 and start
 * 15,000 give countdown(11,000, 15,000).
 */
package com.lannorix.fm.module.Play;

final class CountdownTickRunnable implements Runnable {

    final LivePlayerActivity activity;
    final long currentTime;
    final long startTime;

    CountdownTickRunnable(LivePlayerActivity activity, long currentTime, long startTime) {
        this.activity = activity;
        this.currentTime = currentTime;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        this.activity.countdown(this.currentTime + 1000L, this.startTime);
    }
}
