/*
 * On click, hands the track fixed at construction and the activity's current album to the
 * activity's downloadManager.downloadTrack.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.Track;

final class AddToFavoriteClickListener
  implements View.OnClickListener
{
  final DownloadedAblumActivity activity;
  final Track track;

  AddToFavoriteClickListener(DownloadedAblumActivity activity, Track track)
  {
    this.activity = activity;
    this.track = track;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.downloadManager.downloadTrack(this.track, this.activity.album);
  }
}
