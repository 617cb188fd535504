/*
 * Presents a finite item list as Integer.MAX_VALUE pager pages and maps each virtual position to
 * an item by modulo. Each page is its own view: destroyItem detaches a view, clears its image and
 * tag and pools it. instantiateItem reuses a pooled view before asking the subclass's
 * createItemView for a new one. Binding item data is left to subclasses; this class only supplies
 * and attaches views.
 */
package com.lannorix.fm.common.widget.bannnerView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannorix.fm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 无限循环滑动 图片适配器
 * 
 */
public abstract class LoopAdapter<T> extends PagerAdapter {
	protected final List<T> items;
	private final List<View> pendingViews;
	private final List<View> recycledViews;
	private final Context context;

	public LoopAdapter(Context context) {
		this.items = new ArrayList<T>();
		this.pendingViews = new ArrayList<View>();
		this.recycledViews = new ArrayList<View>();
		this.context = context;
	}

	/**
	 * Copies the given items into the list, and null or empty input leaves it empty; the pager is
	 * not notified.
	 */
	public final LoopAdapter<T> setData(Collection<T> items) {
		this.items.clear();
		if (items != null && !items.isEmpty()) {
			this.items.addAll(items);
		}
		return this;
	}

	public final List<T> getItems() {
		return this.items;
	}

	/**
	 * The real item count, unlike getCount.
	 */
	public final int getItemCount() {
		return this.items.size();
	}

	@Override
	public int getCount() {
		// Makes paging effectively endless; getRealPosition folds positions back onto the items.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView((View) object);
		ImageView iv = (ImageView) ((View) object).findViewById(R.id.iv);
		if(iv!=null){
			// Clearing the tag makes a subclass that caches a URL there load the image again when
			// this view is reused.
			iv.setTag(null);
			iv.setImageBitmap(null);//先把图片置空
			iv.setImageDrawable(null);
			iv.setBackground(null);
		}
		
		// Pooled views are handed out again by instantiateItem.
		recycledViews.add((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;

		if (recycledViews.size() > 0) {
			// Takes the first pooled view; the subclass, not this method, rebinds it.
			view = recycledViews.get(0);
			recycledViews.remove(view);
		} else {
			position = getRealPosition(position);
			view = createItemView();
		}

		if (view != null) {
			// addView fails on a view that still has a parent, so the view is detached first.
			if (view.getParent() != null) {
				ViewGroup p = (ViewGroup) view.getParent();
				p.removeView(view);
			}
			container.addView(view);
		}

		return view;
	}

	protected abstract View createItemView();

	/**
	 * Returns null with no items; otherwise virtual position 10 over 3 items gives index 1.
	 */
	protected final T getItem(int count) {
		return (items == null || items.isEmpty()) ? null : items
				.get(getRealPosition(count));
	}

	/**
	 * Modulo the item count, with 0 for an empty list so no division by zero occurs.
	 */
	public final int getRealPosition(int realPos) {
		return (this.items.size() == 0) ? 0 : realPos
				% (this.items.size());
	}
}
