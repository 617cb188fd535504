/*
 * Merges per-album download counts from an API response into DownloadManagerActivity's album list,
 * then refreshes the album adapter. onFailure is empty, so a failed call leaves the list as it
 * was.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

import java.util.ArrayList;
import java.util.Iterator;

final class AlbumDownloadInfoCallback extends ApiCallback
{
  final DownloadManagerActivity activity;

  AlbumDownloadInfoCallback(DownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFailure(ApiResponse response)
  {
  }

  @Override
  public final void onSuccess(ApiResponse response)
  {
    ArrayList result = (ArrayList)response.getData();
    // A null or empty result changes nothing and skips the adapter refresh.
    if ((result != null) && (result.size() > 0))
    {
      if ((this.activity.albums != null) && (this.activity.albums.size() > 0))
      {
        Iterator iterator = this.activity.albums.iterator();
        while (iterator.hasNext())
        {
          Album album = (Album)iterator.next();
          // Each local album is reset to zero first, so an album absent from the response ends
          // with a count of 0 rather than its old value.
          album.setUndownloadCount(0);
          if (result != null)
          {
            int size = result.size();
            if (size > 0)
            {
              // indexOf matches entries through Album.equals. Only the undownload count and last
              // download time are copied from the matched remote album.
              int index = result.indexOf(album);
              if (index >= 0)
              {
                Album remoteAlbum = (Album)result.get(index);
                album.setUndownloadCount(remoteAlbum.getUndownloadCount());
                album.setLastDownloadAt(remoteAlbum.getLastDownloadAt());
              }
            }
          }
        }
      }
      this.activity.albumAdapter.notifyDataSetChanged();
    }
  }
}
