/*
 * Default cancel-button action set by the CommonDialog constructor; it only dismisses the dialog.
 */
package com.lannorix.fm.common.widget;

import android.view.View;

final class CommonDialogCancelListener implements View.OnClickListener {

	private final CommonDialog dialog;

	CommonDialogCancelListener(final CommonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}
}
