/*
 * Back button handler for the podcast list screen: it logs a nav_back statistics event under the
 * "replay page" label, then finishes the activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

/**
 * 返回按钮点击监听
 * 
 * 
 */
final class MorePodcastBackClickListener implements View.OnClickListener {

    private final MorePodcastActivity activity;

    MorePodcastBackClickListener(MorePodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StatisticsAgent.onEvent(v.getContext(), "replay page", "nav_back", null);
        this.activity.finish();
    }
}
