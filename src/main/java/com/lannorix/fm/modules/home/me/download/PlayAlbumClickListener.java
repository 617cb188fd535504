/*
 * Handles a DeleteAlbumDialog click for one track. It removes the track from the download manager,
 * reloads the album and, when that album is playing, brings the player's queue in line before
 * redrawing the page.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

final class PlayAlbumClickListener
  implements View.OnClickListener
{
  final DownloadAlbumDetailActivity activity;
  final Track track;
  final DeleteAlbumDialog dialog;

  PlayAlbumClickListener(DownloadAlbumDetailActivity activity, Track track, DeleteAlbumDialog dialog)
  {
    this.activity = activity;
    this.track = track;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.downloadManager.removeTrack(this.track, this.activity.album);
    // The old album is kept because the reload may return null or a new object, and its id is
    // still needed to match the player.
    Album oldAlbum = this.activity.album;
    this.activity.album = this.activity.downloadManager.getAlbumById(this.activity.album.getId());
    if (this.activity.playerService != null)
    {
      Album playingAlbum = this.activity.playerService.getCurrentAlbum();
      Track playingTrack = this.activity.playerService.getCurrentTrack();
      if ((playingAlbum != null) && (playingAlbum.getId() == oldAlbum.getId()))
      {
        // If tracks remain, deleting the playing track resets history and reloads the album into
        // the player, while deleting another track removes only that track. With no current track,
        // nothing changes.
        if ((this.activity.album != null) && (this.activity.album.getTrackList() != null) && (this.activity.album.getTrackList().size() != 0))
        {
          if ((playingTrack != null) && (playingTrack.getId() == this.track.getId()))
          {
            this.activity.playerService.resetHistory();
            this.activity.playerService.setAlbum(this.activity.album);
          }
          else if ((playingTrack != null) && (playingTrack.getId() != this.track.getId()))
          {
            this.activity.playerService.removeTrack(this.track);
          }
        }
        else
        {
          // Once no tracks remain, the whole album leaves the player.
          this.activity.playerService.removeAlbum(oldAlbum);
        }
      }
    }
    // finishIfEmpty runs before the dialog closes and showTracks redraws the list.
    this.activity.finishIfEmpty();
    this.dialog.dismiss();
    this.activity.showTracks();
  }
}
