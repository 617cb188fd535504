/*
 * Holds a HenanActivity reference so it can serve as a BannerObserver, and declares no methods of
 * its own.
 */
package com.lannorix.fm.modules.home.discovery;

import com.lannorix.fm.modules.home.discovery.ui.banner.BannerObserver;

final class ActivityColumnViewListener implements BannerObserver {

	private final HenanActivity activity;

	ActivityColumnViewListener(final HenanActivity ac) {
		this.activity = ac;
	}

}
