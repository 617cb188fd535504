/*
 * Handles the result of an unfollow request for the podcast fragment's podcaster. On success it
 * clears the followed flag on the app-wide podcaster with the same id, if there is one, and on the
 * fragment's own copy, shows a toast and refreshes the follow button. On failure the toast text
 * depends on whether the network is available.
 */
package com.lannorix.fm.modules.player;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.util.ToastUtils;

/**
 * PlayerPodcastFragment 的取消关注回调。
 */
final class UnfollowCallback extends ApiCallback {

    // 持有外部类引用。
    final PlayerPodcastFragment fragment;

    UnfollowCallback(PlayerPodcastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // Both callbacks stop here once the activity is gone, since they show toasts through it.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        // 更新全局数据中的信息
        Podcaster globalItem = LannoRixApplication.getInstance()
                .findPodcaster(fragment.podcaster.getId());
        // The global data may not hold this podcaster; the local copy is updated either way.
        if (globalItem != null) {
            globalItem.setFollowed(false);
        }
        // 更新局部数据中的信息
        fragment.podcaster.setFollowed(false);

        ToastUtils.showCenterToast(fragment.getActivity(),
                fragment.getString(R.string.public_toast_follow_cancel_success));
        // Runs after setFollowed(false) so the button reads the new state.
        fragment.updateFollowButton();

    }

    @Override
    public final void onFailure(ApiResponse result) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        // The available-network case gets the plain failure text, and the no-network case gets the
        // text meant for a missing connection.
        if (LannoRixApplication.getInstance().isNetworkAvailable()) {
            ToastUtils.showCenterToast(fragment.getActivity(),
                    fragment.getString(R.string.public_toast_follow_cancel_fail));
        } else {
            ToastUtils.showCenterToast(fragment.getActivity(),
                    fragment.getString(R.string.public_toast_follow_cancel_fail_no_net));
        }
    }
}
