package com.lannorix.fm.activity;

import android.content.DialogInterface;

/**
 * Confirmed deletion of the selected downloaded albums; edit mode ends with it.
 */
final class DeleteDownloadedDialogListener implements DialogInterface.OnClickListener {
	final DownloadActivity activity;

	DeleteDownloadedDialogListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DownloadActivity.deleteCheckedDownloaded(activity);
		DownloadActivity.toggleEditMode(activity);
	}
}
