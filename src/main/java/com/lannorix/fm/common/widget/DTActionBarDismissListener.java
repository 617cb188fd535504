/*
 * Closes the action bar's popup window, reading the popupWindow field directly from the
 * DTActionBar it was built with.
 */
package com.lannorix.fm.common.widget;

import android.view.View;

final class DTActionBarDismissListener implements View.OnClickListener {

	private final DTActionBar actionBar;

	DTActionBarDismissListener(final DTActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public void onClick(final View v) {
		actionBar.popupWindow.dismiss();
	}
}
