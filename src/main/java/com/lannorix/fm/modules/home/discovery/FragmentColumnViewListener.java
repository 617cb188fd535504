/*
 * Holds a ClassifyListController reference so it can serve as a BannerObserver, and declares no
 * methods of its own.
 */
package com.lannorix.fm.modules.home.discovery;

import com.lannorix.fm.modules.home.discovery.ui.banner.BannerObserver;

final class FragmentColumnViewListener implements BannerObserver {
	
	private final ClassifyListController fragment;
	
	FragmentColumnViewListener(final ClassifyListController f) {
		this.fragment = f;
	}

}
