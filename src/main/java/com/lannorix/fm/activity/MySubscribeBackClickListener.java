/*
 * Back button handler for the subscription screen: it logs a nav_back event under the "replay
 * page" label, then finishes the activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

/**
 * 返回按钮监听
 *
 */
final class MySubscribeBackClickListener implements View.OnClickListener {

	private final MySubscribeActivity activity;

	MySubscribeBackClickListener(MySubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		StatisticsAgent.onEvent(v.getContext(), "replay page", "nav_back", null);
		this.activity.finish();
	}
}
