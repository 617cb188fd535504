/*
 * Removes a track from DownloadedAblumActivity's offline list and redraws it, then asks
 * downloadManager to remove the track.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

final class DeleteTrackClickListener
  implements View.OnClickListener
{
  final DownloadedAblumActivity activity;
  final Track track;

  DeleteTrackClickListener(DownloadedAblumActivity activity, Track track)
  {
    this.activity = activity;
    this.track = track;
  }

  @Override
  public final void onClick(View view)
  {
    // The list is updated before removeTrack is called, so the row disappears at once.
    this.activity.offlineTracks.remove(this.track);
    this.activity.offlineAdapter.notifyDataSetChanged();
    // The album id is forced negative: an album id of 42 or -42 both give -42. The album takes the
    // track's title.
    Album album = new Album(0 - Math.abs(this.track.getAlbumId()));
    album.setTitle(this.track.getTitle());
    this.activity.downloadManager.removeTrack(this.track, album);
  }
}
