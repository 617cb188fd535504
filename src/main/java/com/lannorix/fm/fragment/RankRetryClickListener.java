/*
 * Retries the rank load of PodcastRankFragment, swapping the list for the progress bar before
 * calling loadRank.
 */
package com.lannorix.fm.fragment;

import android.view.View;

final class RankRetryClickListener implements View.OnClickListener {
	private final PodcastRankFragment fragment;

	RankRetryClickListener(final PodcastRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		fragment.progressBar.setVisibility(View.VISIBLE);
		fragment.listView.setVisibility(View.INVISIBLE);
		fragment.loadRank();
	}
}
