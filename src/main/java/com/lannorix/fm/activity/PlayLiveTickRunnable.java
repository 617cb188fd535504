/*
 * Calls PlayLiveActivity.refreshLive and reposts itself on liveHandler every 3 seconds until its
 * callbacks are removed.
 */
package com.lannorix.fm.activity;

final class PlayLiveTickRunnable implements Runnable {
    final PlayLiveActivity activity;

    PlayLiveTickRunnable(PlayLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PlayLiveActivity.refreshLive(activity);
        activity.liveHandler.postDelayed(this, 3000L);
    }
}
