package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lannorix.lib.api2.model.Category;

import java.util.List;

/**
 * One page per entry of pages, each a grid of the classifies in that entry. Pages are read from the
 * caller's list, so the pager follows it after notifyDataSetChanged. A tapped classify opens its
 * sub-classifies.
 */
final class ChannelPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {
	private final Context context;
	private final List pages;
	final ChannelActivity activity;

	ChannelPagerAdapter(Context context, List pages, ChannelActivity activity) {
		this.context = context;
		this.pages = pages;
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return pages.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** Pages are rebuilt on every change, as their classifies may have changed. */
	@Override
	public final int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		GridView grid = new GridView(context);
		grid.setNumColumns(3);
		grid.setAdapter(new ClassifyAdapter(context, activity.imageLoader, (List) pages.get(position)));
		grid.setOnItemClickListener(this);
		container.addView(grid);
		return grid;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, SecondClassifyActvity.class);
		intent.putExtra("EXTRA_CLASSIFY", (Category) parent.getItemAtPosition(position));
		activity.startActivity(intent);
	}
}
