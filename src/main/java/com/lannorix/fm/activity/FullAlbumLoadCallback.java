package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;

/** The updated album with its tracks, which the download helpers pick the new tracks from. */
final class FullAlbumLoadCallback extends ApiCallback {
    final DownloadUpdateActivity activity;

    FullAlbumLoadCallback(DownloadUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        Album album = (Album) apiResponse.getData();
        if (album != null && album.getTrackList() != null) {
            activity.fullAlbum = album;
        }
    }
}
