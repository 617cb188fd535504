package com.lannorix.fm.modules.home.discovery;

import com.lannorix.fm.modules.home.discovery.ui.view.ColumnViewListener;

/**
 * Column view listener bound to a ClassifyListController. It overrides no methods.
 */
final class FragmentColumnViewListener implements ColumnViewListener {
	
	private final ClassifyListController fragment;
	
	FragmentColumnViewListener(final ClassifyListController f) {
		this.fragment = f;
	}

}
