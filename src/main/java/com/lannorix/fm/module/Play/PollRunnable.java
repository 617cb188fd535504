/*
 * Polls live info every 3 seconds: each run loads it, then reposts itself on the activity's
 * liveHandler until it is removed.
 */
package com.lannorix.fm.module.Play;

final class PollRunnable implements Runnable {

    final LivePlayerActivity activity;

    PollRunnable(LivePlayerActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void run() {
        this.activity.loadLiveInfo();
        this.activity.liveHandler.postDelayed(this, 3000L);
    }
}
