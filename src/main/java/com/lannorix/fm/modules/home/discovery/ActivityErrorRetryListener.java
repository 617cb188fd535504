/*
 * Retry click handler that hides the list while keeping its space, shows the empty-state view and
 * starts a fresh column load.
 */
package com.lannorix.fm.modules.home.discovery;

import android.view.View;

final class ActivityErrorRetryListener implements View.OnClickListener {

	private final HenanActivity activity;
	
	ActivityErrorRetryListener(final HenanActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onClick(View v) {
		this.activity.listView.setVisibility(View.INVISIBLE);
		this.activity.emptyStateView.showEmpty();
		this.activity.loadColumns();
	}

}
