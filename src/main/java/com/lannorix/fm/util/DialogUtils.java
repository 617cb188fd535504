/*
 * Builds, shows and returns two-button alert dialogs, so a caller can dismiss them later. The two
 * entry points produce the same dialog.
 */
package com.lannorix.fm.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Confirmation dialogs of the older screens: the listener gets the confirm button, the other button dismisses. */
public final class DialogUtils {
	private DialogUtils() {
	}

	public static AlertDialog showConfirmDialog(Context context, String title, String message, String confirm,
			String cancel, DialogInterface.OnClickListener listener) {
		// The negative button has no listener but still closes the dialog. show() displays the
		// dialog before it is returned.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(confirm, listener).setNegativeButton(cancel, null).show();
	}

	public static AlertDialog showDialog(Context context, String title, String message, String confirm,
			String cancel, DialogInterface.OnClickListener listener) {
		// Delegates unchanged, so both names behave identically.
		return showConfirmDialog(context, title, message, confirm, cancel, listener);
	}
}
