/*
 * Deletes the track at a fixed position of DownloadedAblumActivity's downloaded adapter. The
 * manager removes it under the current album, then it is dropped from downloadedTracks and the
 * list is redrawn.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.Track;

final class RemoveTrackClickListener
  implements View.OnClickListener
{
  final DownloadedAblumActivity activity;
  final int position;

  RemoveTrackClickListener(DownloadedAblumActivity activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    Track track = this.activity.downloadedAdapter.getTrack(this.position);
    this.activity.downloadManager.removeTrack(track, this.activity.album);
    this.activity.downloadedTracks.remove(track);
    this.activity.downloadedAdapter.notifyDataSetChanged();
  }
}
