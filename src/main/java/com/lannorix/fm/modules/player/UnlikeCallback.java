/*
 * Handles the reply to an unlike request for PlayerActivity's current track. On success it clears
 * the like flag and lowers the like count, in both the track and the UI. On failure it shows a
 * toast whose message depends on whether the network is up. onFinish clears likeRequesting.
 */
package com.lannorix.fm.modules.player;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.util.ToastUtils;

final class UnlikeCallback extends ApiCallback {
    final PlayerActivity activity;

    UnlikeCallback(PlayerActivity playerActivity) {
        activity = playerActivity;
    }


    @Override
    public final void onSuccess(ApiResponse res) {
        if (!activity.isFinishing()) {
            activity.track.setLike(false);
            activity.updateLikeIcon(false);
            // The count never drops below zero: 5 becomes 4, while 0 stays 0 instead of going to
            // -1.
            activity.track.setLikeCount(Math.max(0, activity.track.getLikeCount() - 1));
            // The count is read back from the track, so the UI shows the clamped value.
            activity.updateLikeCount(activity.track.getLikeCount());
            ToastUtils.showCenterToast(activity.getApplicationContext(), activity.getString(R.string.player_unlike_track_ok));
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
        if (!activity.isFinishing()) {
            // With a network available the generic failure message is shown; without one, the
            // no-network message.
            if (LannoRixApplication.getInstance().isNetworkAvailable()) {
                ToastUtils.showCenterToast(activity.getApplicationContext(), activity.getString(R.string.player_unlike_track_fail));
            } else {
                ToastUtils.showCenterToast(activity.getApplicationContext(), activity.getString(R.string.player_unlike_track_fail_no_net));
            }
        }
    }

    @Override
    public final void onFinish(ApiResponse resopnse) {
        super.onFinish(resopnse);
        // Cleared after super.onFinish and regardless of isFinishing, so the flag does not stay
        // set after the screen closes.
        activity.likeRequesting = false;
    }
}
