/*
 * Default OK-button action set in the CommonDialog constructor; it only dismisses until
 * setOkListener replaces it.
 */
package com.lannorix.fm.common.widget;

import android.view.View;

final class CommonDialogOkListener implements View.OnClickListener {

	private final CommonDialog dialog;

	CommonDialogOkListener(final CommonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}
}
