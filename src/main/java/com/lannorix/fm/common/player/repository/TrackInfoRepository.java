/*
 * Contract for loading player data: three load methods each take a Callback, and the only result
 * that Callback defines is a loaded TrackInfo.
 */
package com.lannorix.fm.common.player.repository;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.TrackInfo;

public interface TrackInfoRepository {

  interface Callback {

    void onTrackInfoLoaded(TrackInfo info);
  }

  void loadAlbumFirstPage(Album album, Callback callback);

  void loadTrackInfo(Track track, Callback callback);

  void loadChannels(Callback callback);
}
