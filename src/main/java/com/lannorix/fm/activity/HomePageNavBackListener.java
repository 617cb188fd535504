/*
 * Closes the podcaster page from its navigation back button, logging a nav_back event under the
 * personal podcast category before calling finish.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

final class HomePageNavBackListener implements View.OnClickListener {
    final PodcastHomePageActivity activity;

    HomePageNavBackListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StatisticsAgent.onEvent(v.getContext(), "personal podcast", "nav_back", null);
        this.activity.finish();
    }
}
