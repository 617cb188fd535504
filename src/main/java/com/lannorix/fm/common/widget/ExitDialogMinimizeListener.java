/*
 * Default minimize action that only dismisses the ExitDialog until setMinimizeListener swaps in a
 * wrapper.
 */
package com.lannorix.fm.common.widget;

import android.view.View;

final class ExitDialogMinimizeListener implements View.OnClickListener {

	private final ExitDialog dialog;

	ExitDialogMinimizeListener(final ExitDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}
}
