/*
 * Updates the podcaster page's follower count from a fetched podcaster-center response, formatting
 * the user's followed-times number with StringUtil.formatCount.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.PodcasterCenter;
import com.lannorix.lib.api2.util.StringUtil;

final class FollowedTimesCallback extends ApiCallback {
    final PodcastHomePageActivity activity;

    FollowedTimesCallback(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        // Skips the update once the activity is finishing or destroyed, so no view is touched
        // after the page closes.
        if (!this.activity.isFinishingOrDestroyed() && !this.activity.isFinishing()) {
            PodcasterCenter podcasterCenter = (PodcasterCenter) apiResponse.getData();
            if (podcasterCenter != null) {
                this.activity.followerCountText.setText(StringUtil.formatCount(podcasterCenter.getUser().getFollowedTimes()));
            }
        }
    }

    /**
     * A failure leaves the previously shown count unchanged.
     */
    @Override
    public final void onFailure(ApiResponse ApiResponse) {
    }
}
