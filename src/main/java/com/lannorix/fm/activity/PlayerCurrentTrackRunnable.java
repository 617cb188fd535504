/*
 * Downloads the track the player is displaying when run, and does nothing when getDisplayTrack
 * returns null.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.model.Track;

final class PlayerCurrentTrackRunnable implements Runnable {
    final PlayerActivity activity;

    PlayerCurrentTrackRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Track playingTrack = this.activity.getDisplayTrack();
        if (playingTrack != null) {
            this.activity.downloadTrack(playingTrack);
        }
    }
}
