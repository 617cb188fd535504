package com.lannorix.fm.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh on the podcast rank list.
 */
final class PodcastRankRefreshListener implements
		PullToRefreshBase.f<ListView> {
	private final PodcastRankFragment fragment;

	PodcastRankRefreshListener(final PodcastRankFragment paramPodcastRankFragment) {
		fragment = paramPodcastRankFragment;
	}

	@Override
	public final void a(final PullToRefreshBase<ListView> refreshView) {
		// Reloads the whole rank list.
		fragment.loadRank();
	}

	/**
	 * Does nothing.
	 */
	@Override
	public final void b(final PullToRefreshBase<ListView> refreshView) {
	}
}
