/*
 * Handles the reply to a follow or unfollow request for a podcaster. The follow flag chooses both
 * the state written on success and the toast shown. The flag on the podcaster changes only on
 * success. done then stops the loading state on the follow toggle and sets it from the podcaster's
 * flag, so after a failure the toggle goes back to its previous state.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.lib.util.ViewUtils;

/**
 * Result of following (or, through UnfollowPodcasterCallback, unfollowing) the podcaster: the
 * podcaster's flag is set; a failure turns the toggle back.
 */
class FollowPodcasterCallback extends ApiCallback {
    final PlayFragment fragment;
    final Podcaster podcaster;
    private final boolean follow;

    FollowPodcasterCallback(PlayFragment fragment, Podcaster podcaster) {
        // The two-argument constructor always means follow.
        this(fragment, podcaster, true);
    }

    FollowPodcasterCallback(PlayFragment fragment, Podcaster podcaster, boolean follow) {
        this.fragment = fragment;
        this.podcaster = podcaster;
        this.follow = follow;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        podcaster.setFollowed(follow);
        done(follow ? R.string.public_toast_follow_success : R.string.public_toast_follow_cancel_success);
    }

    @Override
    public final void onFailure(ApiResponse response) {
        done(follow ? R.string.public_toast_follow_failed : R.string.public_toast_follow_cancel_fail);
    }

    private void done(int message) {
        // Nothing is touched once the fragment has no player activity or has been detached.
        if (fragment.playerActivity != null && !fragment.isDetached()) {
            ViewUtils.setLoading(fragment.playerActivity, fragment.podcasterFollow, false);
            // The toggle is set from the podcaster's flag rather than from follow, which is what
            // turns it back after a failure.
            fragment.podcasterFollow.setChecked(podcaster.isFollowed());
            ToastUtils.showCenterToast(fragment.playerActivity, fragment.getString(message));
        }
    }
}
