/*
 * Retry click handler that hands the whole action to FollowedActivity.showLoading.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class FollowedRetryClickListener implements View.OnClickListener {
    final FollowedActivity activity;

    FollowedRetryClickListener(FollowedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showLoading();
    }
}
