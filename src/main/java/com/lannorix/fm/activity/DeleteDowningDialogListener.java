package com.lannorix.fm.activity;

import android.content.DialogInterface;

/**
 * Confirmed cancelling of the selected downloading tasks; edit mode ends with it.
 */
final class DeleteDowningDialogListener implements DialogInterface.OnClickListener {
	final DownloadActivity activity;

	DeleteDowningDialogListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DownloadActivity.deleteCheckedDowning(activity);
		DownloadActivity.toggleEditMode(activity);
	}
}
