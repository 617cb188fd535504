/*
 * Handles the server reply to an unsubscribe request from PlayerAlbumFragment, and does nothing
 * when the fragment's activity is missing or finishing. On success it clears the subscribed flag
 * on the fragment's album and on the application's album with the same id, if one is found, then
 * updates the fragment state and shows a toast. On failure it shows one of two toasts depending on
 * network availability. Unlike the subscribe reply, neither path here refreshes the button or
 * touches the subscription helper.
 */
package com.lannorix.fm.modules.player;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.util.ToastUtils;

final class PlayerAlbumUnsubscribeListener extends ApiCallback {
    final PlayerAlbumFragment fragment;

    PlayerAlbumUnsubscribeListener(PlayerAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if (fragment.album != null) {
                fragment.album.setSubscribed(false);
                Album album = LannoRixApplication.getInstance().findAlbum(fragment.album.getId());
                if (album != null) {
                    album.setSubscribed(false);
                }
            }

            fragment.updateSubscribeState(false);
            ToastUtils.showCenterToast(fragment.getActivity(), fragment.getString(R.string.album_unsubcribe_ok));
        }
    }

    @Override
    public final void onFailure(ApiResponse apiResponse) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if (LannoRixApplication.getInstance().isNetworkAvailable()) {
                ToastUtils.showCenterToast(fragment.getActivity(), fragment.getString(R.string.album_unsubcribe_fail));
            } else {
                ToastUtils.showCenterToast(fragment.getActivity(), fragment.getString(R.string.album_unsubcribe_fail_no_net));
            }
        }
    }
}
