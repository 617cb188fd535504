/*
 * Runnable that only reposts itself on the activity's liveHandler every 6 seconds, until it is
 * removed from that handler.
 */
package com.lannorix.fm.module.Play;

final class TickRunnable implements Runnable {

    final LivePlayerActivity activity;

    TickRunnable(LivePlayerActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void run() {
        this.activity.liveHandler.postDelayed(this, 6000L);
    }
}
