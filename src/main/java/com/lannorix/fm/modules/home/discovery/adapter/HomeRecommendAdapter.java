/*
 * Base BaseAdapter for home recommendation rows. setData takes the column from the RecommendData
 * itself, replaces the contents of the item list and refreshes the list. getRecommend gives
 * subclasses and their click listeners the item behind a row.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeRecommendAdapter extends BaseAdapter {
	protected Context context;
	protected RecommendData data;
	protected List<HomeRecommend> items;
	protected Column column;
	protected OnRecommendClickListener itemClickListener;

	public HomeRecommendAdapter(Context context) {
		this.context = context;
		items = new ArrayList<HomeRecommend>();
	}

	public final void setItemListener(OnRecommendClickListener listener) {
		this.itemClickListener = listener;
	}

	public final void setData(RecommendData data, ArrayList<HomeRecommend> newItems) {
		this.data = data;
		// data must be non-null. Its column is stored here and later read by the click listeners
		// when they report a click.
		this.column = data.column;
		items.clear();
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecommend(position);
	}

	public final HomeRecommend getRecommend(int position) {
		// There is no bounds check, so an out-of-range position throws IndexOutOfBoundsException,
		// and getItem inherits that behavior.
		return (items.get(position));
	}
}
