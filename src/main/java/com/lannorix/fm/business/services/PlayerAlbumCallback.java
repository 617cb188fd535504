/*
 * Receives an album fetch for albumId. A returned album is marked type 0 and played; a null album
 * or a failure plays a new track only when the current playlist is absent or belongs to another
 * album.
 */
package com.lannorix.fm.business.services;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;

final class PlayerAlbumCallback extends ApiCallback
{

    PlayerAlbumCallback(PlayerService playerservice, int i)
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
            album.setAlbumType(0);
            service.playAlbum(album);
        } else
        if (service.playlist == null || service.playlist.getAlbum().getId() != albumId)
        {
            // Example: a playlist album of 12 with albumId 12 skips this call and leaves current
            // playback as it is.
            service.playNewTrack();
        }
    }

    @Override
    public final void onFailure(ApiResponse apiresponse)
    {
        if (service.playlist == null || service.playlist.getAlbum().getId() != albumId)
        {
            service.playNewTrack();
        }
    }

    final PlayerService service;
    final int albumId;
}
