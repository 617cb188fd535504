/*
 * Runnable that reloads live info; ServerTimeCallback posts it on the activity's liveHandler after
 * a delay.
 */
package com.lannorix.fm.module.Play;

final class LivePlayerRefreshTask implements Runnable {

    final LivePlayerActivity activity;

    LivePlayerRefreshTask(LivePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadLiveInfo();
    }
}
