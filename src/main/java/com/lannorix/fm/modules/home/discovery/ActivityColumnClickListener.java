/*
 * Click handler for the column navigation that scrolls the activity's list to the clicked column
 * and reports its index as a position:N statistics entry.
 */
package com.lannorix.fm.modules.home.discovery;

import com.lannorix.fm.adapters.ColumnNavAdapter;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;

final class ActivityColumnClickListener implements ColumnNavAdapter.OnColumnClickListener {

	private final HenanActivity activity;

	ActivityColumnClickListener(final HenanActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onColumnClick(Column column) {
		// indexOf returns -1 when the column is not in the list, and that value is both scrolled
		// to and reported.
		final int position = this.activity.columns.indexOf(column);
		this.activity.listView.scrollToPosition(position);
		final List<String> statEvent = new ArrayList<String>();
		statEvent.add("position:" + position);
		StatisticsAgent.onEvent(this.activity, "homepagefrequency", "clicked", statEvent);
	}

}
