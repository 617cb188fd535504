/*
 * Back-button handler for the feedback screen: it logs a nav_back event under the replay page
 * label, then finishes the activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

final class FeedBackBackClickListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackBackClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsAgent.onEvent(view.getContext(), "replay page", "nav_back", null);
        activity.finish();
    }
}
