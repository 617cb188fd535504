/*
 * Binds each Category of the caller's list to a grid_item_channel cell, setting its title text and
 * passing its image URL to the given ImageLoader. Both constructors leave the adapter in the same
 * form, differing only in where the loader comes from.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.util.ImageLoader;
import com.lannorix.lib.api2.model.Category;

import java.util.List;

/** Rows (or grid cells) of classifies: the picture and the name. Keeps the caller's list, not a copy. */
final class ClassifyAdapter extends BaseAdapter {
	private final Context context;
	private final ImageLoader imageLoader;
	private final List items;

	/**
	 * Takes the loader from the activity's imageLoader field.
	 */
	ClassifyAdapter(Context context, SecondClassifyActvity activity, List items) {
		this(context, activity.imageLoader, items);
	}

	ClassifyAdapter(Context context, ImageLoader imageLoader, List items) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list does.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no view is offered for reuse; a recycled cell has both its title and
		// its image overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_channel, parent, false);
		}
		// Every element must be a Category, or this cast throws ClassCastException.
		Category classify = (Category) items.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(classify.getTitle());
		imageLoader.displayImage(classify.getImageUrl(), (ImageView) convertView.findViewById(R.id.channel_image));
		return convertView;
	}
}
