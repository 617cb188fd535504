/*
 * Handles the server reply to a subscribe request from PlayerAlbumFragment. Both callbacks do
 * nothing when the fragment has no activity or the activity is finishing, so no toast or view work
 * runs for a screen that is gone. On success it shows a toast, marks the fragment's album and the
 * application's cached album with the same id as subscribed, and updates the subscription helper
 * and the fragment's state. On failure it picks a toast based on network availability. Both paths
 * end by refreshing the subscribe button.
 */
package com.lannorix.fm.modules.player;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.util.ToastUtils;

final class PlayerAlbumSubscribeListener extends ApiCallback {
    final PlayerAlbumFragment fragment;

    PlayerAlbumSubscribeListener(PlayerAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            ToastUtils.showCenterToast(fragment.getActivity(), fragment.getString(R.string.album_subcribe_ok));

            if (fragment.album != null) {
                fragment.album.setSubscribed(true);
                fragment.subscriptionHelper.updateShowed(fragment.album, 0);

                Album album = LannoRixApplication.getInstance().findAlbum(fragment.album.getId());
                if (album != null) {
                    album.setSubscribed(true);
                }
            }

            fragment.updateSubscribeState(true);
            fragment.refreshSubscribeButton();
        }
    }

    @Override
    public final void onFailure(ApiResponse apiResponse) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if (LannoRixApplication.getInstance().isNetworkAvailable()) {
                ToastUtils.showCenterToast(fragment.getActivity(), fragment.getString(R.string.album_subcribe_fail));
            } else {
                ToastUtils.showCenterToast(fragment.getActivity(), fragment.getString(R.string.album_subcribe_fail_no_net));
            }

            fragment.refreshSubscribeButton();
        }
    }
}
