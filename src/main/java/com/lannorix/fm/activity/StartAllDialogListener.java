/*
 * When the dialog is confirmed, resumes every paused download, then refreshes the download screen
 * so it shows the new states.
 */
package com.lannorix.fm.activity;

import android.content.DialogInterface;

/**
 * Confirmed start of every paused download.
 */
final class StartAllDialogListener implements DialogInterface.OnClickListener {
	final DownloadActivity activity;

	StartAllDialogListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.downloadManager.resumeAll();
		// This refresh comes after resumeAll so the list reads the states the resume just set.
		activity.onDataChanged();
	}
}
