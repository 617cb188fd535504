/*
 * Shares the album and track that the player currently shows. The share is skipped unless both
 * getDisplayAlbum and getDisplayTrack return a value.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.business.share.helper.ShareHelper;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

final class PlayerStatisticsRunnable implements Runnable {
    final PlayerActivity activity;

    PlayerStatisticsRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Album album = this.activity.getDisplayAlbum();
        Track track = this.activity.getDisplayTrack();
        if (track != null && album != null) {
            ShareHelper.shareAlbumTrack(this.activity, album, track);
        }
    }
}
