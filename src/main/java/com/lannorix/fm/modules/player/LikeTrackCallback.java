/*
 * Handles the reply to a request to like the current track in the player activity. On success it
 * marks the track liked, raises its like count by one, redraws both, shows a toast and then the
 * share guide. On failure it shows a toast whose text depends on whether a network is available.
 * Both skip their work once the activity is finishing.
 */
package com.lannorix.fm.modules.player;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.util.ToastUtils;

final class LikeTrackCallback extends ApiCallback {
    final PlayerActivity activity;

    LikeTrackCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        if (!activity.isFinishing()) {
            activity.track.setLike(true);
            activity.updateLikeIcon(true);
            activity.track.setLikeCount(activity.track.getLikeCount() + 1);
            activity.updateLikeCount(activity.track.getLikeCount());
            ToastUtils.showCenterToast(activity.getApplicationContext(), activity.getString(R.string.player_like_track_ok));
            activity.showShareGuide();
        }
    }

    @Override
    public final void onFailure(ApiResponse apiResponse) {
        if (!activity.isFinishing()) {
            if (LannoRixApplication.getInstance().isNetworkAvailable()) {
                ToastUtils.showCenterToast(activity.getApplicationContext(), activity.getString(R.string.player_like_track_fail));
            } else {
                ToastUtils.showCenterToast(activity.getApplicationContext(), activity.getString(R.string.player_like_track_fail_no_net));
            }
        }
    }

    @Override
    public final void onFinish(ApiResponse apiResponse) {
        super.onFinish(apiResponse);
        // Cleared in onFinish, which has no isFinishing check, unlike onSuccess and onFailure.
        activity.likeRequesting = false;
    }
}
