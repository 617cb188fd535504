/*
 * Click handler that reports a close event, then removes the history column from the
 * ClassifyListController's columns, updates its discovery adapter and calls hideHistory.
 */
package com.lannorix.fm.modules.home.discovery;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

final class FragmentCloseListener implements View.OnClickListener {

	private final ClassifyListController fragment;
	
	FragmentCloseListener(final ClassifyListController f) {
		this.fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		StatisticsAgent.onEvent(v.getContext(), "home page",
				"close_continue_playing", null);
		
		// When there is no list, no history column, or the column was already removed, only the
		// event is sent.
		if (this.fragment.columns != null 
				&& this.fragment.historyColumn != null
				&& this.fragment.columns.contains(this.fragment.historyColumn)) {
			
			this.fragment.columns.remove(this.fragment.historyColumn);
			this.fragment.discoveryAdapter.setColumns(this.fragment.columns);
			ClassifyListController.hideHistory(this.fragment);
		}
	}

}
