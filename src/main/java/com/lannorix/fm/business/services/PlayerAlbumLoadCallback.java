/*
 * Handles an album page reply by settling on an album id and passing it to loadAlbumPage, after
 * first storing the reply's current page in the static PlayerService.currentPage. A null album or
 * a failure reloads with albumId unchanged.
 */
package com.lannorix.fm.business.services;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.List;

final class PlayerAlbumLoadCallback extends ApiCallback
{

    PlayerAlbumLoadCallback(PlayerService playerservice, int i)
    {
        service = playerservice;
        albumId = i;
    }

    @Override
    public final void onSuccess(ApiResponse apiresponse)
    {
        Album album = (Album)apiresponse.getData();
        if (album != null)
        {
            // The id comes from albumId when positive, then from the album's own id, then from the
            // first track's album id. Example: albumId 0, album id 0 and a first track in album 37
            // give 37; an empty track list leaves the non-positive value.
            int i = albumId;
            if (i <= 0)
            {
                i = album.getId();
            }
            if (i <= 0)
            {
                List<Track> list = album.getTrackList();
                if (list != null && list.size() > 0)
                {
                    Track track = list.get(0);
                    if (track == null)
                    {
                        i = 0;
                    } else
                    {
                        i = track.getAlbumId();
                    }
                }
            }
            PlayerService.currentPage = album.getCurrentPage();
            service.loadAlbumPage(i);
        } else
        {
            service.loadAlbumPage(albumId);
        }
    }

    @Override
    public final void onFailure(ApiResponse apiresponse)
    {
        service.loadAlbumPage(albumId);
    }

    final PlayerService service;
    final int albumId;
}
