/*
 * Empties the action bar's input text, then hides the action bar's clear button with GONE so it
 * takes no space.
 */
package com.lannorix.fm.common.widget;

import android.view.View;

final class DTActionBarClearListener implements View.OnClickListener {

	private final DTActionBar actionBar;

	DTActionBarClearListener(final DTActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public void onClick(final View v) {
		actionBar.inputText.setText("");
		actionBar.clearButton.setVisibility(View.GONE);
	}
}
