/*
 * Click handler that closes the HenanActivity by calling finish on it.
 */
package com.lannorix.fm.modules.home.discovery;

import android.view.View;

final class ActivityFinishListener implements View.OnClickListener {

	private final HenanActivity activity;

	ActivityFinishListener(final HenanActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
