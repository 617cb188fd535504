/*
 * Closes the podcast screen when the back button is clicked, then logs a navigation event using
 * the clicked view's context.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

final class PodcastBackClickListener implements View.OnClickListener {
	final PodcastActivity activity;

	PodcastBackClickListener(PodcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
		StatisticsAgent.onEvent(view.getContext(), "podcast station", "nav_back",
				null);
	}
}
