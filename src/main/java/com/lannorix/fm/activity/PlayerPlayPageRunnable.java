/*
 * Selects the exit schedule option at the stored position through exitScheduleManager, and tags
 * the choice with the source "play page".
 */
package com.lannorix.fm.activity;

final class PlayerPlayPageRunnable implements Runnable {
    final PlayerActivity activity;
    final int position;

    PlayerPlayPageRunnable(PlayerActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        this.activity.exitScheduleManager.selectOption(this.activity, this.position, "play page");
    }
}
