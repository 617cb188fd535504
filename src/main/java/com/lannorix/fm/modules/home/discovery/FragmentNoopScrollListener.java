/*
 * Scroll listener for a ClassifyListController with both callbacks empty, so attaching it adds no
 * scroll behaviour.
 */
package com.lannorix.fm.modules.home.discovery;

import android.widget.AbsListView;

final class FragmentNoopScrollListener implements android.widget.AbsListView.OnScrollListener {

	private final ClassifyListController fragment;
	
	FragmentNoopScrollListener(final ClassifyListController f) {
		this.fragment = f;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) { }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) { } 
	
}
