/*
 * Base for BaseAdapter-backed column lists that keep their own copy of the recommendations.
 * setData replaces the contents of the items list, records the column and RecommendData, and
 * notifies the list view. Subclasses supply getView, and their click listeners read column and
 * itemClickListener from here.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;

import java.util.ArrayList;
import java.util.List;

public abstract class ColumnListAdapter extends BaseAdapter {

    protected Context context;
    protected RecommendData data;
    protected List<HomeRecommend> items;
    protected Column column;
    protected OnRecommendClickListener itemClickListener;

    public ColumnListAdapter(Context context) {
        this.context = context;
        // setData clears and refills this same list object rather than replacing it.
        items = new ArrayList<HomeRecommend>();
    }

    public final void setItemListener(OnRecommendClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setData(RecommendData data, Column column, ArrayList<HomeRecommend> newItems) {
        items.clear();
        // A null newItems throws from addAll after the list has already been cleared, leaving the
        // adapter empty.
        items.addAll(newItems);
        this.column = column;
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, and -1 marks a position outside the list.
        return position >= 0 && position < items.size() ? position : -1;
    }

}
