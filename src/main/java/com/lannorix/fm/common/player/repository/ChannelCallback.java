/*
 * Callback that DefaultTrackInfoRepository creates for each channel request. It holds the
 * repository and the caller's callback, and its success and failure handlers both return without
 * reading the response.
 */
package com.lannorix.fm.common.player.repository;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class ChannelCallback extends ApiCallback {

  private final DefaultTrackInfoRepository repository;
  private final TrackInfoRepository.Callback callback;

  ChannelCallback(DefaultTrackInfoRepository repository, TrackInfoRepository.Callback callback) {
    this.repository = repository;
    this.callback = callback;
  }

  @Override public void onSuccess(ApiResponse response) {

  }

  @Override public void onFailure(ApiResponse response) {

  }
}
