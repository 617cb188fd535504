package com.lannorix.fm.modules.player;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

final class AlbumRelatedCallback extends ApiCallback {
    final PlayerActivity activity;


    AlbumRelatedCallback(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public final void onResult(ApiResponse res) {
        if (activity != null && !activity.isFinishing() && res != null) {
            Album album = (Album) res.getData();
            if (album != null && activity.album != null && album.getId() == activity.album.getId()) {
                activity.recommendFragment.setRelatedAlbums((ArrayList) album.getRelatedList());
                LannoRixApplication.getInstance().putAlbumList(album.getId(), (ArrayList) album.getRelatedList());
            }
        }
    }

    @Override
    public final void onError(ApiResponse response) {
    }
}
