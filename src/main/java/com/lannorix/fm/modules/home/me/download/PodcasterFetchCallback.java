/*
 * Receives track info for the downloaded-album page and shows its podcaster; failures are ignored.
 */
package com.lannorix.fm.modules.home.me.download;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.TrackInfo;

final class PodcasterFetchCallback extends ApiCallback
{
  final DownloadAlbumDetailActivity activity;

  PodcasterFetchCallback(DownloadAlbumDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFailure(ApiResponse apiResponse)
  {
  }

  @Override
  public final void onSuccess(ApiResponse apiResponse)
  {
    // The response data must be a TrackInfo, and a null response throws NullPointerException here.
    TrackInfo trackInfo = (TrackInfo)apiResponse.getData();
    if (trackInfo != null)
    {
      Podcaster podcaster = trackInfo.getPodcaster();
      // The podcaster is passed on as returned, even when it is null.
      DownloadAlbumDetailActivity.showPodcaster(this.activity, podcaster);
    }
  }
}
