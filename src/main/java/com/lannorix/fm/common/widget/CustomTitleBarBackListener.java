/*
 * Click handler that closes the supplied activity by calling finish on it whenever the view is
 * tapped.
 */
package com.lannorix.fm.common.widget;

import android.app.Activity;
import android.view.View;

final class CustomTitleBarBackListener implements View.OnClickListener {

	private final CustomTitleBar titleBar;
	private final Activity activity;

	CustomTitleBarBackListener(final CustomTitleBar titleBar,
			final Activity activity) {
		this.titleBar = titleBar;
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
	}
}
