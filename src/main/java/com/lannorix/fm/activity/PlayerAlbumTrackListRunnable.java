/*
 * Opens the track list of the player's current album when run. With no current album it does
 * nothing, so callers can post it without checking first.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.api2.model.Album;

final class PlayerAlbumTrackListRunnable implements Runnable {
    final PlayerActivity activity;

    PlayerAlbumTrackListRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Album album = this.activity.getCurrentAlbum();
        if (album != null) {
            AlbumTrackListActivity.startFromList(this.activity, album);
        }
    }
}
