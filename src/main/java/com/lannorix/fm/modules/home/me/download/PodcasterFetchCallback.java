package com.lannorix.fm.modules.home.me.download;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.TrackInfo;

final class PodcasterFetchCallback extends ApiCallback
{
  final DownloadAlbumDetailActivity activity;

  PodcasterFetchCallback(DownloadAlbumDetailActivity paramDownloadAlbumDetailActivity)
  {
    this.activity = paramDownloadAlbumDetailActivity;
  }

  /**
   * Failures are ignored and nothing is shown.
   */
  @Override
  public final void onFailure(ApiResponse paramApiResponse)
  {
  }

  @Override
  public final void onSuccess(ApiResponse paramApiResponse)
  {
    // The podcaster is shown only when the response carries track info; a null podcaster is passed
    // through as is.
    TrackInfo localTrackInfo = (TrackInfo)paramApiResponse.getData();
    if (localTrackInfo != null)
    {
      Podcaster localPodcaster = localTrackInfo.getPodcaster();
      DownloadAlbumDetailActivity.showPodcaster(this.activity, localPodcaster);
    }
  }
}
