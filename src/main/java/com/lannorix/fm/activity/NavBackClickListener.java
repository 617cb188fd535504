/*
 * Back listener for UserInfoActivity that records "nav_back" under "personal profile" with
 * StatisticsAgent and then finishes, without calling saveProfile.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

final class NavBackClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    NavBackClickListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsAgent.recordEvent(view.getContext(),"personal profile","nav_back", null);
        activity.finish();
    }
}
