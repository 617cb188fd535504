/*
 * Opens the podcast tags screen for the tag currently selected on the podcast page, after logging
 * the tap to both analytics helpers.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.statistics.StatisticsAgent;

final class HotRanksMoreClickListener implements View.OnClickListener {
    final PodcastActivity activity;

    HotRanksMoreClickListener(PodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StatisticsAgent.onEvent(v.getContext(), "podcast", "cateRanksMoreClicked", null);
        StatHelper.recordEvent(this.activity, StatHelper.PageEvent.Podcast, "tag");
        // selectedTag is read at click time, so it follows whatever tag the page holds then.
        PodcastTagsActivity.start(this.activity, this.activity.selectedTag);
    }
}
