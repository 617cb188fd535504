/*
 * Turns a click on a tab view into a page change on the indicator's pager. It then notifies the
 * reselected listener if the tapped tab was already current, or the selected listener otherwise.
 */
package com.lannorix.lib.api2.widgets.viewpagerindicator;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
	final ScrollTabPageIndicator indicator;

	TabClickListener(ScrollTabPageIndicator scrolltabpageindicator) {
		indicator = scrolltabpageindicator;
	}

	@Override
	public void onClick(View view) {
		com.lannorix.lib.api2.widgets.viewpagerindicator.ScrollTabPageIndicator.TabView tabview;
		int i;
		tabview = (com.lannorix.lib.api2.widgets.viewpagerindicator.ScrollTabPageIndicator.TabView) view;
		// Read before setCurrentItem so the comparison below still sees the old page instead of
		// the one just set.
		i = indicator.pager.getCurrentItem();
		int j = tabview.getIndex();
		indicator.pager.setCurrentItem(j);
		if (i == j && indicator.onTabReselectedListener != null) {
			ScrollTabPageIndicator.OnTabReselectedListener reselectedListener = indicator.onTabReselectedListener;
			reselectedListener.onTabReselected(j);
		}
		if (i != j && indicator.onTabSelectedListener != null) {
			ScrollTabPageIndicator.OnTabSelectedListener selectedListener = indicator.onTabSelectedListener;
			selectedListener.onTabSelected(j);
		}
	}
}
