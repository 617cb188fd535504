/*
 * Click handler that reports a close event, then takes the history column out of the activity's
 * columns and turns history off.
 */
package com.lannorix.fm.modules.home.discovery;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

final class ActivityCloseListener implements View.OnClickListener {

	private final HenanActivity activity;

	ActivityCloseListener(final HenanActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onClick(View v) {
		StatisticsAgent.onEvent(v.getContext(), "home page", "close_continue_playing", null);
		// All three checks guard the removal: with no list, no history column, or a column already
		// removed, a click only reports the event.
		if (this.activity.columns != null && this.activity.historyColumn != null
				&& this.activity.columns.contains(this.activity.historyColumn)) {
			this.activity.columns.remove(this.activity.historyColumn);
			this.activity.adapter.setColumns(this.activity.columns);
			HenanActivity.disableHistory(this.activity);
		}
	}

}
