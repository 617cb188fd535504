/*
 * On click, wraps the bound track in an Album whose id is the negative absolute value of the
 * track's album id and whose title is the track's title. It then hands both to
 * downloadManager.downloadTrack.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

final class PlayTrackClickListener
  implements View.OnClickListener
{
  final DownloadedAblumActivity activity;
  final Track track;

  PlayTrackClickListener(DownloadedAblumActivity activity, Track track)
  {
    this.activity = activity;
    this.track = track;
  }

  @Override
  public final void onClick(View view)
  {
    Album album = new Album(0 - Math.abs(this.track.getAlbumId()));
    album.setTitle(this.track.getTitle());
    this.activity.downloadManager.downloadTrack(this.track, album);
  }
}
