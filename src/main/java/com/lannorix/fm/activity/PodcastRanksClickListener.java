package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.PodcastRecommend;
import com.lannorix.lib.util.DeepLinkRouter;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

final class PodcastRanksClickListener implements View.OnClickListener {
	final PodcastActivity activity;

	PodcastRanksClickListener(PodcastActivity paramPodcastActivity) {
		this.activity = paramPodcastActivity;
	}

	@Override
	public final void onClick(View view) {
		ArrayList<String> localArrayList = new ArrayList<>();
		// The event reports index "0", matching the rank opened below.
		localArrayList.add("0");
		StatisticsAgent.onEvent(view.getContext(), "podcast", "cateRanksClicked",
				localArrayList);
		// Requires podcastRecomment to be loaded with at least one hot rank. Only the first rank
		// is opened.
		PodcastRecommend localPodcastRecommend = (PodcastRecommend) this.activity.podcastRecomment
				.getHotRanks().get(0);
		DeepLinkRouter
				.getInstance()
				.handleDeepLink(this.activity,
						localPodcastRecommend.getHref(),
						localPodcastRecommend.getTitle());
	}
}
