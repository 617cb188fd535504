/*
 * Handles the unsubscribe request for the album page. Success clears the subscribed flag on the
 * fragment's album and on any cached copy, refreshes the subscribe control and confirms with a
 * toast. Failure shows a different message when the network is down.
 */
package com.lannorix.fm.modules.album;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.util.ToastUtils;

final class UnsubscribeCallback extends ApiCallback {
    final AlbumFragment fragment;

    UnsubscribeCallback(AlbumFragment albumFragment) {
        this.fragment = albumFragment;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (this.fragment.isActive()) {
            // Updated so that findAlbum lookups elsewhere also see the album as unsubscribed.
            Album cachedAlbum = LannoRixApplication.getInstance().findAlbum(this.fragment.album.getId());
            if (cachedAlbum != null) {
                cachedAlbum.setSubscribed(false);
            }
            this.fragment.album.setSubscribed(false);
            this.fragment.refreshSubscribeState();
            ToastUtils.showCenterToast(this.fragment.getContext(), this.fragment.getString(R.string.album_unsubcribe_ok));
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
        if (this.fragment.isActive()) {
            if (LannoRixApplication.getInstance().isNetworkAvailable()) {
                // Failure toasts use the activity as context, while success uses getContext; both
                // come from the same fragment.
                ToastUtils.showCenterToast(this.fragment.getActivity(), this.fragment.getString(R.string.album_unsubcribe_fail));
            } else {
                ToastUtils.showCenterToast(this.fragment.getActivity(), this.fragment.getString(R.string.album_unsubcribe_fail_no_net));
            }
        }
    }
}
