package com.lannorix.fm.activity;

import android.content.DialogInterface;

/**
 * Confirm button of the "not logged in" dialog: opens the login screen.
 */
final class LoginDialogListener implements DialogInterface.OnClickListener {
	final AlbumActivity activity;

	LoginDialogListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startLogin();
	}
}
