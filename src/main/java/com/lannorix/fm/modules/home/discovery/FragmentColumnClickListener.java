/*
 * Column navigation click handler that only reports the clicked column's index in the controller's
 * columns as a position:N statistics entry; the list is not scrolled.
 */
package com.lannorix.fm.modules.home.discovery;

import com.lannorix.fm.adapters.ColumnNavAdapter;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;

final class FragmentColumnClickListener implements ColumnNavAdapter.OnColumnClickListener {

	private final ClassifyListController fragment;
	
	FragmentColumnClickListener(final ClassifyListController f) {
		this.fragment = f;
	}

	@Override
	public void onColumnClick(final Column column) {
		// A column missing from the list is reported as position -1.
		final int position = this.fragment.columns.indexOf(column);
		final List<String> statEvent = new ArrayList<String>();
		statEvent.add("position:" + position);
		
		StatisticsAgent.onEvent(this.fragment.activity, 
				"homepagefrequency", "clicked", statEvent);
	}
	
}
