/*
 * Fulfils TrackInfoRepository through the PlayerApiHelper singleton. Each load passes the
 * application context, an id where one is needed, and a new per-request ApiCallback that wraps the
 * caller's callback together with this repository. Only the track-info request's callback forwards
 * a result, to onTrackInfoLoaded.
 */
package com.lannorix.fm.common.player.repository;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.modules.player.PlayerApiHelper;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

public final class DefaultTrackInfoRepository implements TrackInfoRepository {

  @Override public void loadTrackInfo(Track track, Callback callback) {
    // Requests by the track's id through getAlbum, so a null track throws here.
    PlayerApiHelper.getInstance()
        .getAlbum(
            LannoRixApplication.getInstance(),
            track.getId(),
            new TrackInfoCallback(this, callback));
  }

  @Override public void loadChannels(Callback callback) {
    PlayerApiHelper.getInstance()
        .getTypeTwoChannels(
            LannoRixApplication.getInstance(),
            new ChannelCallback(this, callback));
  }

  /**
   * Album must be non-null, because its id is read.
   */
  @Override public void loadAlbumFirstPage(Album album, Callback callback) {
    PlayerApiHelper.getInstance()
        .getAlbumFirstPage(
            LannoRixApplication.getInstance(),
            album.getId(),
            new AlbumFirstPageCallback(this, callback));
  }
}
