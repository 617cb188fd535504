/*
 * Back listener for ChangeNickActivity that records "nav_back" under the "replay page" label and
 * finishes without setting a result, unlike the nickname success path.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

final class ReplayNavBackClickListener implements View.OnClickListener {
    final ChangeNickActivity activity;

    ReplayNavBackClickListener(ChangeNickActivity changeNickActivity) {
        this.activity = changeNickActivity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsAgent.recordEvent(view.getContext(),"replay page","nav_back", null);
        activity.finish();
    }
}
