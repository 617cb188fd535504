package com.lannorix.fm.activity;

import android.view.View;

/**
 * The title bar's right button: enters or leaves edit mode on the page on show.
 */
final class DownloadTitleRightClickListener implements View.OnClickListener {
	final DownloadActivity activity;

	DownloadTitleRightClickListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		DownloadActivity.toggleEditMode(activity);
	}
}
