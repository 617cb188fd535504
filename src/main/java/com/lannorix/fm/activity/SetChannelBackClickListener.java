/*
 * Back button of SetChannelActivity: it records a navigation event using the clicked view's
 * context, then closes the activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

final class SetChannelBackClickListener implements View.OnClickListener {
    final SetChannelActivity activity;

    SetChannelBackClickListener(SetChannelActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        StatisticsAgent.recordEvent(view.getContext(), "replay page", "nav_back", null);
        activity.finish();
    }
}
