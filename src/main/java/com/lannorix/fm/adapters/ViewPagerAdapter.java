/*
 * Serves a fixed set of views as ViewPager pages. The constructor copies the given titles and
 * views into the adapter's own lists, and each page is a new FrameLayout that wraps the view at
 * that index.
 */
package com.lannorix.fm.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** 用于ViewPager的适配器 */
public class ViewPagerAdapter extends PagerAdapter {

	public ViewPagerAdapter(List<CharSequence> titles, List<View> views) {
		// Null or empty inputs leave the lists empty, so the pager shows no pages.
		if ((titles != null) && (titles.size() > 0)) {
			this.titles.addAll(titles);
		}

		if ((views != null) && (views.size() > 0)) {
			this.views.addAll(views);
		}
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Indexes past the end of the title list give an empty title.
		return position < titles.size() ? titles.get(position) : "";
	}

	@Override
	public int getCount() {
		// The page count follows the titles, so views needs at least as many entries as titles or
		// the get in instantiateItem fails.
		return titles.size();
	}

	/*
	 * 销毁条目
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		FrameLayout frameLayout = new FrameLayout(container.getContext());
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		frameLayout.removeAllViews();
		View view = views.get(position);
		// A view can have only one parent, so a view still held by an earlier wrapper is detached
		// first. This clears every child of that parent, not just this view.
		if (view != null && view.getParent() != null) {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeAllViews();
			}
		}
		frameLayout.addView(views.get(position));
		container.addView(frameLayout, lp);
		return frameLayout;
	}

	/**
	 * The constructor copies into these lists, so later changes to the caller's lists do not reach
	 * the pager.
	 */
	private List<CharSequence> titles = new ArrayList<CharSequence>();

	private List<View> views = new ArrayList<View>();

}
