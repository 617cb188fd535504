/*
 * Default OK action that just dismisses the ExitDialog; setOkListener replaces it.
 */
package com.lannorix.fm.common.widget;

import android.view.View;

final class ExitDialogOkListener implements View.OnClickListener {

	private final ExitDialog dialog;

	ExitDialogOkListener(final ExitDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}
}
