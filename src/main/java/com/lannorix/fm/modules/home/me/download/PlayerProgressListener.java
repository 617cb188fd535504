/*
 * Updates the downloaded-album page during playback. Progress writes a label into the track's
 * visible row, and a track change is handed to the page's handler.
 */
package com.lannorix.fm.modules.home.me.download;

import android.os.Message;
import android.view.View;

import com.lannorix.fm.business.player.EmptyPlayerListener;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Track;

final class PlayerProgressListener extends EmptyPlayerListener
{
  final DownloadAlbumDetailActivity activity;

  PlayerProgressListener(DownloadAlbumDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onProgress(Track track, long positionMs)
  {
    int i = this.activity.trackAdapter.getTracks().indexOf(track);
    if ((i >= 0) && (i <= -1 + this.activity.trackAdapter.getTracks().size()))
    {
      // Converts the adapter index into a child index among the visible rows. For example, track
      // index 7 with first visible row 5 gives child 2. Rows above the view give a negative value
      // and are skipped, and rows below give a null child.
      int j = i - this.activity.trackListView.getFirstVisiblePosition();
      if (j >= 0)
      {
        View view = this.activity.trackListView.getChildAt(j);
        if (view != null)
          ((DownloadAlbumDetailActivity.AlbumTrackAdapter.TrackViewHolder)view.getTag()).playInfoView.setText("播放至：" + StringUtil.formatTime((int)track.getHistorySeconds() / 1000) + "/" + track.getDuration());
      }
    }
  }

  @Override
  public final void onTrackChanged(Track oldTrack, Track newTrack)
  {
    super.onTrackChanged(oldTrack, newTrack);
    // Dropping pending messages and callbacks leaves only the newest track change queued, carried
    // as the message's obj.
    this.activity.handler.removeCallbacksAndMessages(null);
    Message message = this.activity.handler.obtainMessage();
    message.obj = newTrack;
    message.sendToTarget();
  }
}
