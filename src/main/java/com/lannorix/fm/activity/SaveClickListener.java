/*
 * Save button listener for UserInfoActivity that records a "save" event under "personal profile"
 * with StatisticsAgent and then calls saveProfile.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

final class SaveClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    SaveClickListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsAgent.recordEvent(view.getContext(),"personal profile","save", null);
        activity.saveProfile();
    }
}
