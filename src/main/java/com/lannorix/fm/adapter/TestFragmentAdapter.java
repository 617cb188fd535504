/*
 * Serves a fixed set of five pager pages. Each position picks a page id, a title and an icon value
 * from parallel static arrays, and the page id is handed to TestFragment.newInstance. getCount
 * reports the length of the titles array.
 */
package com.lannorix.fm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lannorix.fm.widget.TestFragment;
import com.viewpagerindicator.IconPagerAdapter;

public class TestFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

	protected static final String[] titles = new String[] { "This", "Is", "A",	"Test", "" };

	protected static final int[] iconResIds = new int[] { 2130837761, 2130837761, 2130837761, 2130837761, 2130837761 };

	protected static final int[] pageFragmentIds = new int[] { 2130837798, 2130837799, 2130837800, 2130837801, 2130837654 };

	/**
	 * Set once from titles.length, so the pager shows five pages.
	 */
	private int pageCount = titles.length;

	public TestFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// The modulo wraps any larger position, so position 6 becomes 6 % 5 = 1 and reuses the
		// second page id.
		return TestFragment.newInstance(pageFragmentIds[position % titles.length]);
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position % titles.length];
	}
	
	@Override
	public final int getIconResId(int index) {
		return iconResIds[index % iconResIds.length];
	}
	
	
}
