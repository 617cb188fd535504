package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;

/** The play list's album as the server has it now: its concern state refreshes the album and the button. */
final class AlbumConcernStateCallback extends ApiCallback {
    final PlayListActivity activity;

    AlbumConcernStateCallback(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        Album album = (Album) apiResponse.getData();
        if (album != null && activity.currentAlbum != null) {
            activity.currentAlbum.setSubscribed(album.isSubscribed());
            activity.concernButton.setText(album.isSubscribed() ? "取消关注" : "关    注");
        }
    }
}
