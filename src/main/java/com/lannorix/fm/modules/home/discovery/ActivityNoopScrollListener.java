/*
 * Scroll listener for a HenanActivity whose two callbacks are empty, so attaching it makes
 * scrolling trigger nothing here.
 */
package com.lannorix.fm.modules.home.discovery;

import android.widget.AbsListView;

final class ActivityNoopScrollListener implements android.widget.AbsListView.OnScrollListener {

	private final HenanActivity activity;

	ActivityNoopScrollListener(final HenanActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
