/*
 * Handles a tap on a hot-rank entry on the podcast page. It logs the tap with position "2" and
 * opens the deep link of the recommendation at index 2 of the activity's hot-rank list, passing
 * its title.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.PodcastRecommend;
import com.lannorix.lib.util.DeepLinkRouter;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

final class HotRankSecondClickListener implements View.OnClickListener {
    final PodcastActivity activity;

    HotRankSecondClickListener(PodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ArrayList<String> params = new ArrayList<>();
        params.add("2");
        StatisticsAgent.onEvent(v.getContext(), "podcast", "cateRanksClicked", params);
        // The hot-rank list needs an entry at index 2 when this runs.
        PodcastRecommend recommend = (PodcastRecommend) this.activity.podcastRecomment.getHotRanks().get(2);
        DeepLinkRouter.getInstance();
        DeepLinkRouter.handleDeepLink(this.activity, recommend.getHref(), recommend.getTitle());
    }
}
