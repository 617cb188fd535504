package com.lannorix.fm.activity;

import android.content.DialogInterface;

/**
 * Confirm button of the mobile-network dialog before downloading the whole album.
 */
final class DownloadAllDialogListener implements DialogInterface.OnClickListener {
	final AlbumActivity activity;

	DownloadAllDialogListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.downloadAll();
	}
}
