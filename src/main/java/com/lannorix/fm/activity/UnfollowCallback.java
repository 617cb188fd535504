/*
 * Receives the result of an unfollow request from the podcaster page. On success it leaves the
 * button unchecked, clears the follow flag on the activity's data and on the application-wide
 * podcaster record, shows a toast and reloads the podcaster data. On failure it puts the button
 * back to checked.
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

final class UnfollowCallback extends ApiCallback {
    final PodcastHomePageActivity activity;
    final CompoundButton button;

    UnfollowCallback(PodcastHomePageActivity activity, CompoundButton target) {
        this.activity = activity;
        this.button = target;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        // Only the button and result updates depend on the activity not finishing. The global
        // flag, the toast and the reload below run regardless.
        if (!this.activity.isFinishing()) {
            ViewUtils.setLoading(this.activity, this.button, false);
            this.button.setEnabled(true);
            this.button.setChecked(false);
            // The loaded podcaster is marked too, since onResume reads it back.
            if (this.activity.podcasterCenter != null && this.activity.podcasterCenter.getUser() != null) {
                this.activity.podcasterCenter.getUser().setFollowed(false);
            }
            // Result code 200 is handed back to the screen that started this page, as after a
            // follow.
            this.activity.setResult(200);
        }
        Podcaster podcaster = LannoRixApplication.getInstance().findPodcaster(this.activity.podcasterId);
        if (podcaster != null) {
            podcaster.setFollowed(false);
        }
        ToastUtils.showCenterToast(this.activity, this.activity.getString(R.string.public_toast_follow_cancel_success));
        PodcastHomePageActivity.reloadPodcasterCenter(this.activity);
    }

    @Override
    public final void onFailure(ApiResponse ApiResponse) {
        if (!this.activity.isFinishing()) {
            ViewUtils.setLoading(this.activity, this.button, false);
            this.button.setEnabled(true);
            this.button.setChecked(true);
            // The network check only picks which failure toast appears: a generic one or an
            // offline one.
            if (LannoRixApplication.getInstance().isNetworkAvailable()) {
                ToastUtils.showCenterToast(this.activity, this.activity.getString(R.string.public_toast_follow_cancel_fail));
            } else {
                ToastUtils.showCenterToast(this.activity, this.activity.getString(R.string.public_toast_follow_cancel_fail_no_net));
            }
        }
    }
}
