/*
 * Shows each category's title in a grid cell, reading straight from the caller's list. The list is
 * not copied, so the owner edits it and then calls refresh, which only notifies the grid. A null
 * list shows nothing. getItem and getView index the list and throw for a position outside it.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.Category;

import java.util.List;

/**
 * The grid of channels not yet subscribed; it shows the caller's list as it stands.
 */
public final class UnsubscribedCategoryAdapter extends BaseAdapter {
    private Context context;
    private List<Category> categories;

    public UnsubscribedCategoryAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (categories == null) ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Uses the grid's layout params without attaching to it; in a recycled cell only the
            // title is rewritten.
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_channel, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(categories.get(position).getTitle());
        return convertView;
    }
}
