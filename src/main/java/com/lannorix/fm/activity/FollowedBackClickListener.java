/*
 * Back-button handler for the followed list: it finishes the activity first, then logs a nav_back
 * event under the follow page label using the clicked view's context.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

final class FollowedBackClickListener implements View.OnClickListener {
    final FollowedActivity activity;

    FollowedBackClickListener(FollowedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 退出Activity
        activity.finish();
        // 页面统计关注列表点击返回
        StatisticsAgent.onEvent(view.getContext(), "follow page", "nav_back", null);
    }
}
