/*
 * Closes the new-albums page from its back button and logs a nav_back event.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

final class MoreNewNavBackListener implements View.OnClickListener {
    final PodcastNewActivity activity;

    MoreNewNavBackListener(PodcastNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // finish only schedules the close, so the event after it is still logged.
        this.activity.finish();
        StatisticsAgent.onEvent(v.getContext(), "More new", "nav_back", null);
    }
}
