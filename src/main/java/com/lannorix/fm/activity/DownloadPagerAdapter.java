/*
 * Serves two fixed views owned by the activity to a ViewPager. A page's view is added to the
 * container when the pager asks for it and removed when the pager drops it.
 */
package com.lannorix.fm.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The two pages of the download screen: the downloaded albums (0) and the downloading tasks (1),
 * titled from the screen's tab titles.
 */
final class DownloadPagerAdapter extends PagerAdapter {
	final DownloadActivity activity;

	DownloadPagerAdapter(DownloadActivity activity) {
		this.activity = activity;
	}

	private View page(int position) {
		return position == 0 ? activity.downloadedListView : activity.downingListView;
	}

	@Override
	public final int getCount() {
		return 2;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		// tabTitles must hold at least two entries, one per position.
		return activity.tabTitles[position];
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		container.addView(page(position));
		// The view itself is the page key, which isViewFromObject matches by identity.
		return page(position);
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
