/*
 * Opens the online track list for the album shown on the downloaded-album page when the header is
 * clicked, and logs the click either way.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;

final class AlbumDetailClickListener
  implements View.OnClickListener
{
  final DownloadAlbumDetailActivity activity;

  AlbumDetailClickListener(DownloadAlbumDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Navigation needs a network type other than 0 and a loaded album; otherwise the click is only
    // logged.
    if ((LannoRixApplication.getInstance().getNetworkType() != 0) && (this.activity.album != null))
      AlbumTrackListActivity.startFromList(this.activity, this.activity.album);
    StatHelper.recordEventParam(view.getContext(), StatHelper.PageEvent.MyDownLoad, "Finished_Album_Albumclick", "Finished_Album_Albumclick", "Finished_Album_Albumclick");
  }
}
