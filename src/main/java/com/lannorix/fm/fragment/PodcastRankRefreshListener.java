/*
 * Connects pull-to-refresh on the podcast rank list to PodcastRankFragment.loadRank. Only a pull
 * down reloads the rank, and a pull up does nothing.
 */
package com.lannorix.fm.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PodcastRankRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private final PodcastRankFragment fragment;

	PodcastRankRefreshListener(final PodcastRankFragment podcastRankFragment) {
		fragment = podcastRankFragment;
	}

	@Override
	public final void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		fragment.loadRank();
	}

	@Override
	public final void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
	}
}
