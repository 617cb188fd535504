/*
 * Receives the result of a follow request started from the podcaster page's follow button. On
 * success it settles the button as followed, records the follow on the activity's data and on the
 * application-wide podcaster record, shows a toast and reloads the podcaster data. On failure it
 * rolls the button back to unfollowed.
 */
package com.lannorix.fm.activity;

import android.widget.CompoundButton;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.util.ViewUtils;
import com.lannorix.lib.util.ToastUtils;

final class FollowCallback extends ApiCallback {
    final PodcastHomePageActivity activity;
    final CompoundButton button;

    FollowCallback(PodcastHomePageActivity activity, CompoundButton target) {
        this.activity = activity;
        this.button = target;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        // Only the view and result updates wait on a live activity. The global podcaster flag, the
        // toast and the reload below run even after the page starts finishing.
        if (!this.activity.isFinishingOrDestroyed()) {
            ViewUtils.setLoading(this.activity, this.button, false);
            this.button.setEnabled(true);
            this.button.setChecked(true);
            // Result code 200 is handed back to the screen that started this page.
            this.activity.setResult(200);
            // The loaded podcaster is marked too, since onResume reads it back.
            if (this.activity.podcasterCenter != null && this.activity.podcasterCenter.getUser() != null) {
                this.activity.podcasterCenter.getUser().setFollowed(true);
            }
        }
        Podcaster podcaster = LannoRixApplication.getInstance().findPodcaster(this.activity.podcasterId);
        if (podcaster != null) {
            podcaster.setFollowed(true);
        }
        ToastUtils.showCenterToast(this.activity, this.activity.getString(R.string.public_toast_follow_success));
        PodcastHomePageActivity.reloadPodcasterCenter(this.activity);
    }

    @Override
    public final void onFailure(ApiResponse ApiResponse) {
        if (!this.activity.isFinishingOrDestroyed()) {
            ViewUtils.setLoading(this.activity, this.button, false);
            this.button.setEnabled(true);
            this.button.setChecked(false);
            // The network check only picks which failure toast to show: a generic one or one for
            // being offline.
            if (LannoRixApplication.getInstance().isNetworkAvailable()) {
                ToastUtils.showCenterToast(this.activity, this.activity.getString(R.string.public_toast_follow_failed));
            } else {
                ToastUtils.showCenterToast(this.activity, this.activity.getString(R.string.public_toast_follow_failed_no_net));
            }
        }
    }
}
