/*
 * Presenter that asks a track-info repository for data and passes loaded TrackInfo to its view.
 * loadTrackAndAlbum issues three requests with this presenter as the callback, and
 * onTrackInfoLoaded relays each result to the view given at construction.
 */
package com.lannorix.fm.common.player;

import com.lannorix.fm.common.player.PlayerContract.TrackInfoView;
import com.lannorix.fm.common.player.repository.DefaultTrackInfoRepository;
import com.lannorix.fm.common.player.repository.TrackInfoRepository;
import com.lannorix.fm.mvp.BasePresenter;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.TrackInfo;

public final class PlayerPresenter extends BasePresenter<TrackInfoView>
    implements TrackInfoRepository.Callback {

  private final TrackInfoView trackInfoView;

  private TrackInfoRepository loader;

  public PlayerPresenter(TrackInfoView trackInfoView) {
    this.trackInfoView = trackInfoView;
    // The repository is fixed to DefaultTrackInfoRepository when the presenter is built.
    loader = new DefaultTrackInfoRepository();
  }

  /**
   * Track and album must be non-null, because the repository reads their ids; the channel request
   * takes no argument.
   */
  public void loadTrackAndAlbum(Track track, Album album) {
    loader.loadTrackInfo(track, this);
    loader.loadAlbumFirstPage(album, this);
    loader.loadChannels(this);
  }

  @Override public void onTrackInfoLoaded(TrackInfo info) {
    trackInfoView.onTrackInfoLoaded(info);
  }
}
