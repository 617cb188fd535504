/*
 * Handles a tap on a hot-rank entry on the podcast page. It logs the tap with position "1" and
 * opens the deep link of the recommendation at index 1 of the activity's hot-rank list, passing
 * its title.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.PodcastRecommend;
import com.lannorix.lib.util.DeepLinkRouter;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

final class HotRankFirstClickListener implements View.OnClickListener {
    final PodcastActivity activity;

    HotRankFirstClickListener(PodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ArrayList<String> params = new ArrayList<>();
        params.add("1");
        StatisticsAgent.onEvent(v.getContext(), "podcast", "cateRanksClicked", params);
        // The hot-rank list needs an entry at index 1 when this runs.
        PodcastRecommend recommend = (PodcastRecommend) this.activity.podcastRecomment.getHotRanks().get(1);
        DeepLinkRouter.getInstance();
        DeepLinkRouter.handleDeepLink(this.activity, recommend.getHref(), recommend.getTitle());
    }
}
