/*
 * Positive-button handler of the pause-all confirmation: the button index is ignored, the download
 * manager pauses everything, and onDataChanged then refreshes the screen to the new states.
 */
package com.lannorix.fm.activity;

import android.content.DialogInterface;

/**
 * Confirmed pause of every running and waiting download.
 */
final class PauseAllDialogListener implements DialogInterface.OnClickListener {
	final DownloadActivity activity;

	PauseAllDialogListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.downloadManager.pauseAll();
		activity.onDataChanged();
	}
}
