package com.lannorix.fm.modules.player;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.TrackInfo;

import java.util.ArrayList;

final class AlbumRelatedCallback extends ApiCallback {
    final PlayerActivity activity;


    AlbumRelatedCallback(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public final void onSuccess(ApiResponse res) {
        if (activity != null && !activity.isFinishing() && res != null) {
            // The reply is the track's details; its album carries the related albums.
            Album album = res.getData() instanceof TrackInfo ? ((TrackInfo) res.getData()).getAlbum() : null;
            if (album != null && activity.album != null && album.getId() == activity.album.getId()) {
                activity.recommendFragment.setAlbums((ArrayList) album.getRelatedList());
                LannoRixApplication.getInstance().putAlbumList(album.getId(), (ArrayList) album.getRelatedList());
            }
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
    }
}
