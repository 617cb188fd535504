/*
 * Player listener that leaves every event to EmptyPlayerListener except progress. On each progress
 * update it runs the base handling first, then calls refresh on the ExitTimerTracker given at
 * construction.
 */
package com.lannorix.lib.util;

import com.lannorix.fm.business.player.EmptyPlayerListener;
import com.lannorix.lib.api2.model.Track;

/**
 * Refreshes the exit timer on every playback progress update.
 */
final class PlayListenerAdapter extends EmptyPlayerListener {

    final ExitAppScheduleManager.ExitTimerTracker callback;

    PlayListenerAdapter(ExitAppScheduleManager.ExitTimerTracker callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onProgress(Track track, long progress) {
        super.onProgress(track, progress);
        callback.refresh();
    }
}
