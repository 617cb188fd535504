/*
 * Works out which track page to open before the track list loads: success stores the album's
 * current page in trackPage, and both outcomes then call loadTrackList.
 */
package com.lannorix.fm.modules.album;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;

final class AlbumPageLoadCallback extends ApiCallback {
    final AlbumFragment fragment;

    AlbumPageLoadCallback(AlbumFragment albumFragment) {
        this.fragment = albumFragment;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (this.fragment.isActive()) {
            Album album = (Album) response.getData();
            if (album != null) {
                this.fragment.trackPage = album.getCurrentPage();
            }
            this.fragment.loadTrackList();
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
        // Failure keeps the existing trackPage and skips the isActive check.
        this.fragment.loadTrackList();
    }
}
