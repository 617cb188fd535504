/*
 * Back button handler for the settings activity. It logs the nav_back event under the replay page
 * label, using the clicked view's context, and then finishes the activity.
 */
package com.lannorix.fm.modules.home.me;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

final class BackClickListener implements View.OnClickListener {
    final MySettingActivity activity;

    BackClickListener(MySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StatisticsAgent.logEvent(v.getContext(), "replay page", "nav_back", null);
        activity.finish();
    }
}
