/*
 * Menu click handler that opens the action bar's popup using the popup type and data stored on the
 * action bar, then switches the indicator view's background to the up-corner drawable.
 */
package com.lannorix.fm.common.widget;

import android.view.View;

import com.lannorix.fm.R;

import java.util.ArrayList;

final class DTActionBarMenuListener implements View.OnClickListener {

	private final DTActionBar actionBar;

	DTActionBarMenuListener(final DTActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public void onClick(final View v) {
		int popupType = actionBar.popupType;
		ArrayList itemList = actionBar.itemList;
		actionBar.showPopup(popupType,
				actionBar.popupData);
		actionBar.indicatorView
		.setBackgroundResource(R.drawable.ic_action_bar_pupwindow_up_corner);
		
	}
}
