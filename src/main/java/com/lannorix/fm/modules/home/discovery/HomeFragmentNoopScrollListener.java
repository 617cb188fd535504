/*
 * Scroll listener for a HomeFragment whose two callbacks are empty, so attaching it leaves
 * scrolling without side effects.
 */
package com.lannorix.fm.modules.home.discovery;

import android.widget.AbsListView;

final class HomeFragmentNoopScrollListener implements AbsListView.OnScrollListener {
	
	private final HomeFragment fragment;
	
	HomeFragmentNoopScrollListener(final HomeFragment f) {
		this.fragment = f;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
}
