/*
 * Receives the reply to a related-albums request for PlayerActivity. On success it hands the album
 * list to the recommend fragment and caches it in the application under the current album's id;
 * failures are ignored.
 */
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
    public final void onSuccess(ApiResponse res) {
        // Nothing is done once the activity is finishing or when no response arrived.
        if (activity != null && !activity.isFinishing() && res != null) {
            // The reply of PlayerApiHelper.getRelatedAlbums: the albums related to the album shown.
            if (res.getData() instanceof ArrayList && activity.album != null) {
                ArrayList<Album> related = (ArrayList<Album>) res.getData();
                activity.recommendFragment.setAlbums(related);
                // Keyed by activity.album's id, which the guard above checked for null.
                LannoRixApplication.getInstance().putAlbumList(activity.album.getId(), related);
            }
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
    }
}
