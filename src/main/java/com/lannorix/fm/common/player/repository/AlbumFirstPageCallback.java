/*
 * Callback that DefaultTrackInfoRepository creates for each album first-page request. It keeps the
 * repository and the caller's callback, and both its success and failure handlers return without
 * reading the response.
 */
package com.lannorix.fm.common.player.repository;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class AlbumFirstPageCallback extends ApiCallback {

  private final DefaultTrackInfoRepository repository;
  private final TrackInfoRepository.Callback callback;

  AlbumFirstPageCallback(DefaultTrackInfoRepository repository,
      TrackInfoRepository.Callback callback) {
    this.repository = repository;
    this.callback = callback;
  }

  @Override public void onSuccess(ApiResponse response) {

  }

  @Override public void onFailure(ApiResponse response) {

  }
}
