/*
 * Plays a tapped track from the downloaded-album list when its file is on disk. Otherwise it
 * fetches the track's info so the user can delete or re-download it.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.player.PlayerModes;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.TrackFiles;

import java.util.ArrayList;

final class DownloadItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DownloadAlbumDetailActivity activity;

  DownloadItemClickListener(DownloadAlbumDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Without a bound player service the tap does nothing, not even logging.
    if (this.activity.playerService != null)
    {
      // The playlist is built from a clone of the album, falling back to the page's own album when
      // clone returns null.
      Album album = this.activity.album.clone();
      if (album == null)
        album = this.activity.album;
      // The track is read from the page's album by list position, so the position must fall within
      // its track list.
      Track track = (Track)this.activity.album.getTrackList().get(position);
      if (TrackFiles.hasLocalFile(track))
        this.activity.playerService.setPlaylist(album, (ArrayList)album.getTrackList(), position, PlayerModes.SourceType.local);
      else
        ApiClientProvider.createClient().getTrackInfo(this.activity, track.getId(), new AlbumFetchCallback(this, track));
      // NotifyDataChangedTask refreshes the list 100 ms later on the list view's UI thread.
      this.activity.trackListView.postDelayed(new NotifyDataChangedTask(this), 100L);
      StatHelper.recordEventParam(this.activity, StatHelper.PageEvent.MyDownLoad, "Finished_Album_ContentClick", "Finished_Album_ContentClick", "Finished_Album_ContentClick");
    }
  }
}
