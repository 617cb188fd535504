package com.lannorix.fm.activity;

final class PlayLiveCountdownRunnable implements Runnable {
    final long endTime;
    final PlayLiveActivity activity;
    final long startTime;

    PlayLiveCountdownRunnable(PlayLiveActivity activity, long paramLong1, long paramLong2) {
        this.activity = activity;
        this.startTime = paramLong1;
        this.endTime = paramLong2;
    }

    @Override
    public final void run() {
        // Passes startTime plus one second (10:00:00 becomes 10:00:01). endTime is passed
        // unchanged.
        PlayLiveActivity.countDown(this.activity, this.startTime + 1000L, this.endTime);
    }
}
