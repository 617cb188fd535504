/*
 * Action callback that puts the empty-state view into its loading state and then starts a column
 * load on the activity.
 */
package com.lannorix.fm.modules.home.discovery;

import com.lannorix.fm.common.util.dialog.ActionCallback;

final class ActivityRefreshListener implements ActionCallback {

	private final HenanActivity activity;

	ActivityRefreshListener(final HenanActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onAction() {
		this.activity.emptyStateView.showLoading();
		this.activity.loadColumns();
	}

}
