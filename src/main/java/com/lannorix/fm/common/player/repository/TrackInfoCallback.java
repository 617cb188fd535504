/*
 * Per-request callback for the track-info load. On success it casts the response data to TrackInfo
 * and hands it to the caller's callback, while a failure is ignored.
 */
package com.lannorix.fm.common.player.repository;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.TrackInfo;

final class TrackInfoCallback extends ApiCallback {

  private final TrackInfoRepository.Callback callback;
  private final DefaultTrackInfoRepository repository;

  TrackInfoCallback(DefaultTrackInfoRepository repository, TrackInfoRepository.Callback callback) {
    this.repository = repository;
    this.callback = callback;
  }

  @Override public void onSuccess(ApiResponse response) {
    // The response data must be a TrackInfo or the cast throws; null data is forwarded as null.
    TrackInfo info = (TrackInfo) response.getData();
    callback.onTrackInfoLoaded(info);
  }

  @Override public void onFailure(ApiResponse response) {

  }
}
