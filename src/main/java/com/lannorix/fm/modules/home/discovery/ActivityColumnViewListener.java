package com.lannorix.fm.modules.home.discovery;

import com.lannorix.fm.modules.home.discovery.ui.view.ColumnViewListener;

/**
 * Column view listener bound to HenanActivity. It overrides no methods.
 */
final class ActivityColumnViewListener implements ColumnViewListener {

	private final HenanActivity activity;

	ActivityColumnViewListener(final HenanActivity ac) {
		this.activity = ac;
	}

}
