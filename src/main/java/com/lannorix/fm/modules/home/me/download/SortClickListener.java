/*
 * Reverses the track order on the downloaded-album page and flips the sort icon. When this album
 * is the player's current local album, the player's queue is reversed and the page copies its
 * track list. Otherwise the album's own list is reversed in place and the click is logged.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.player.PlayerDataSource;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.Collections;

final class SortClickListener
  implements View.OnClickListener
{
  final DownloadAlbumDetailActivity activity;

  SortClickListener(DownloadAlbumDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // With no album loaded, the click does nothing.
    if (this.activity.album != null)
    {
      if (this.activity.playerService != null)
      {
        PlayerDataSource playerDataSource = this.activity.playerService.getPlaylistManager();
        if (playerDataSource != null)
        {
          Album playingAlbum = playerDataSource.getAlbum();
          // While this album is playing, the player reverses its own queue and the list follows it
          if ((playerDataSource != null) && (playingAlbum != null) && (playingAlbum.isLocalData()) && (this.activity.album.getId() == playingAlbum.getId()))
          {
            // sortOrder takes the value reverseSequence returns; a nonzero value shows the
            // ascending icon and zero the descending one.
            this.activity.sortOrder = playerDataSource.reverseSequence();
            this.activity.sortIcon.setImageResource(this.activity.sortOrder != 0 ? R.drawable.ic_rank_asc : R.drawable.ic_rank_desc);
            ArrayList<Track> arrayList = playerDataSource.getTracks();
            this.activity.album.setTrackList(arrayList);
            this.activity.trackAdapter.setTracks((ArrayList)this.activity.album.getTrackList());
            this.activity.trackAdapter.notifyDataSetChanged();
            // This branch returns before logging.
            return;
          }
        }
      }
      // The flag toggles so that 1 becomes 0 and any other value becomes 1; for example, 0 gives 1
      // and the ascending icon.
      this.activity.sortOrder = this.activity.sortOrder == 1 ? 0 : 1;
      this.activity.sortIcon.setImageResource(this.activity.sortOrder != 0 ? R.drawable.ic_rank_asc : R.drawable.ic_rank_desc);
      // Reversing changes the album's list in place, so the adapter is handed that same list
      // again.
      Collections.reverse(this.activity.album.getTrackList());
      this.activity.trackAdapter.setTracks((ArrayList)this.activity.album.getTrackList());
      this.activity.trackAdapter.notifyDataSetChanged();
      StatHelper.recordEventParam(this.activity, StatHelper.PageEvent.MyDownLoad, "Finished_Album_SortClick", "Finished_Album_SortClick", "Finished_Album_SortClick");
    }
  }
}
