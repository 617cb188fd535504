package com.lannorix.fm.activity;

import android.view.View;

/**
 * The title bar's left button on the downloading page: start all or pause all.
 */
final class DownloadTitleLeftClickListener implements View.OnClickListener {
	final DownloadActivity activity;

	DownloadTitleLeftClickListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		DownloadActivity.showStartOrPauseAllDialog(activity);
	}
}
