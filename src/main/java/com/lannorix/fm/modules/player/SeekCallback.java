/*
 * Handles the player's rewind and fast-forward buttons by seeking the player binder relative to
 * activity.duration, which PlayerEventAdapter.onProgress sets to the current time, and then logs
 * an analytics event.
 */
package com.lannorix.fm.modules.player;

import com.lannorix.fm.business.analytics.StatHelper;

final class SeekCallback implements PlayerTrackFragment.PlayerTrackListener {
    final PlayerActivity activity;

    SeekCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRewind() {
        if (activity.playerBinder != null) {
            // Steps back 15 s, clamped at 0: from 10000 ms the target is 0.
            long targetTimeLong = activity.duration - 15000L;
            if (targetTimeLong < 0) {
                targetTimeLong = 0;
            }
            activity.playerBinder.seekTo(targetTimeLong);
            StatHelper.recordEventParam(activity, StatHelper.PageEvent.Player, "REWClick", "REWClick", "REWClick");
        }
    }

    @Override
    public final void onFastForward() {
        if (activity.playerBinder != null) {
            long targetTimeLong = activity.duration + 30000L;
            // Steps forward 30 s, capped at currentPosition when that is above 0: from 170000 with
            // a currentPosition of 180000, the target of 200000 becomes 180000.
            if (activity.currentPosition > 0 && targetTimeLong > activity.currentPosition) {
                targetTimeLong = activity.currentPosition;
            }
            activity.playerBinder.seekTo(targetTimeLong);
            StatHelper.recordEventParam(activity, StatHelper.PageEvent.Player, "FFClick", "FFClick", "FFClick");
        }
    }
}
