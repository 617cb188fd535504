/*
 * Handles the subscribe request for the album page. Success marks the album subscribed on the
 * fragment and in the application's album cache, refreshes the subscribe control and confirms with
 * a toast. Failure shows a toast whose text depends on whether the network is up.
 */
package com.lannorix.fm.modules.album;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.util.ToastUtils;

final class SubscribeCallback extends ApiCallback {
    final AlbumFragment fragment;

    SubscribeCallback(AlbumFragment albumFragment) {
        this.fragment = albumFragment;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (this.fragment.isActive()) {
            // The application may hold its own Album for this id; that one is updated too, so
            // lookups through findAlbum agree with this page.
            Album cachedAlbum = LannoRixApplication.getInstance().findAlbum(this.fragment.album.getId());
            if (cachedAlbum != null) {
                cachedAlbum.setSubscribed(true);
            }
            this.fragment.album.setSubscribed(true);
            this.fragment.refreshSubscribeState();
            ToastUtils.showCenterToast(this.fragment.getContext(), this.fragment.getString(R.string.album_subcribe_ok));
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
        if (this.fragment.isActive()) {
            if (LannoRixApplication.getInstance().isNetworkAvailable()) {
                ToastUtils.showCenterToast(this.fragment.getContext(), this.fragment.getString(R.string.album_subcribe_fail));
            } else {
                ToastUtils.showCenterToast(this.fragment.getContext(), this.fragment.getString(R.string.album_subcribe_fail_no_net));
            }
        }
    }
}
