/*
 * On each scroll-state change, including the return to idle, passes the first visible list
 * position to ClassifyListController.scrollToColumn for this controller; individual scroll events
 * are ignored.
 */
package com.lannorix.fm.modules.home.discovery;

import android.widget.AbsListView;

final class FragmentScrollStateListener implements android.widget.AbsListView.OnScrollListener {

	private final ClassifyListController fragment;
	
	FragmentScrollStateListener(final ClassifyListController f) {
		this.fragment = f;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int position = view.getFirstVisiblePosition();
		ClassifyListController.scrollToColumn(fragment, position);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) { }
	
}
