/*
 * Cancel action for ExitDialog; no setter replaces it, so cancel only dismisses the dialog.
 */
package com.lannorix.fm.common.widget;

import android.view.View;

final class ExitDialogCancelListener implements View.OnClickListener {

	private final ExitDialog dialog;

	ExitDialogCancelListener(final ExitDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}
}
