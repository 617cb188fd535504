/*
 * On each scroll-state change, including the return to idle, passes the list's first visible
 * position to HenanActivity.scrollToColumn; individual scroll events are ignored.
 */
package com.lannorix.fm.modules.home.discovery;

import android.widget.AbsListView;

final class ActivityScrollStateListener implements android.widget.AbsListView.OnScrollListener {

	private final HenanActivity activity;

	ActivityScrollStateListener(final HenanActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		final int position = view.getFirstVisiblePosition();
		HenanActivity.scrollToColumn(this.activity, position);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
