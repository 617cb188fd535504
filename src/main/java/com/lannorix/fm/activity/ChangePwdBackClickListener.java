/*
 * Back listener for ChangePwdActivity that records a "nav_back" event under the "replay page"
 * label with StatisticsAgent and then finishes the activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

final class ChangePwdBackClickListener implements View.OnClickListener {
    final ChangePwdActivity activity;

    ChangePwdBackClickListener(ChangePwdActivity changePwdActivity) {
        this.activity = changePwdActivity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsAgent.recordEvent(view.getContext(),"replay page","nav_back", null);
        activity.finish();
    }
}
