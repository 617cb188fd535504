/*
 * Logs a ranks click event with the value "0", then opens the link and title of the first hot rank
 * through the deep link router.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.PodcastRecommend;
import com.lannorix.lib.util.DeepLinkRouter;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

final class PodcastRanksClickListener implements View.OnClickListener {
	final PodcastActivity activity;

	PodcastRanksClickListener(PodcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ArrayList<String> arrayList = new ArrayList<>();
		arrayList.add("0");
		StatisticsAgent.onEvent(view.getContext(), "podcast", "cateRanksClicked",
				arrayList);
		// Only the first hot rank is used, so the hot ranks list must hold at least one entry when
		// this is clicked.
		PodcastRecommend podcastRecommend = (PodcastRecommend) this.activity.podcastRecomment
				.getHotRanks().get(0);
		DeepLinkRouter
				.getInstance()
				.handleDeepLink(this.activity,
						podcastRecommend.getHref(),
						podcastRecommend.getTitle());
	}
}
