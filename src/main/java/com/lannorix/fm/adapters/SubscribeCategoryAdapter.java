/*
 * Shows categories in a grid where each cell can be selected, tracking the selection as a list of
 * category ids rather than positions. toggleCategory and selectAll change that list and call
 * notifyDataSetChanged, and getView styles each cell by whether its id is in the list.
 * getUnselectedIds joins the ids that are not selected into a comma-separated string.
 * getSelectedIds returns the live list.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.Category;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubscribeCategoryAdapter extends BaseAdapter {
	private Context context;
	private List<Category> categories;
	/**
	 * The constructor replaces this initial list with the caller's, so selection changes are
	 * visible on both sides. getSelectedIds casts it back to ArrayList, so the caller must pass an
	 * ArrayList.
	 */
	private List<Integer> selectedIds = new ArrayList<Integer>();
	private int screenWidth;

	@Override
	public Object getItem(int i) {
		return this.getCategory(i);
	}

	public SubscribeCategoryAdapter(Context context,
			List<Category> categories, List<Integer> selectedIds) {
		this.context = context;
		this.categories = categories;
		this.selectedIds = selectedIds;
		// The screen width is read once at construction.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public int getCount() {
		return categories != null ? categories.size() : 0;
	}

	private Category getCategory(int i) {
		return (categories != null && i < categories.size()) ? categories.get(i)
				: null;
	}

	@Override
	public long getItemId(int i) {
		Category category = getCategory(i);
		// The category id serves as the row id, and 0 is returned for an out-of-range index.
		return category == null ? 0 : (long) category.getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_subcribe_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.album_image);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.album_title);
			holder.checkBox = (ImageView) convertView
					.findViewById(R.id.subcribe_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Category category = getCategory(position);
		String url = category.getImageUrl();

		if (category != null) {
			holder.titleView.setText(category.getTitle());

			int widthSpec = Float.valueOf((screenWidth / 3)).intValue();
			int heightSpec = Float.valueOf((screenWidth / 3 * 0)).intValue();

			SubscribeCategoryAdapter.class.getSimpleName();
			new StringBuilder(" imageUrl == ").append(url)
					.append("   position = ").append(position);
			ImageLoader.displayImage(url, holder.imageView, ImageSizes.getSizedOptions(ImageSizes.mediumWidth));
			// Unselected cells get a dim overlay, a white title background and black text;
			// selected cells get a clear overlay, the action-bar colour and white text.
			if (!isSelected(position)) {
				holder.checkBox.setBackgroundResource(R.color.transparent_black_5);
				holder.titleView.setBackgroundResource(R.color.white);
				holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
			} else {
				holder.checkBox.setBackgroundResource(R.color.transparent);
				holder.titleView.setBackgroundResource(R.color.action_bar_bg);
				holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
			}
		}
		return convertView;
	}

	public final void toggleCategory(int position) {
		if (isSelected(position)) {
			Category category = categories.get(position);
			// Boxing with Integer.valueOf makes remove match by value; remove(int) would instead
			// remove by index.
			if (category != null)
				selectedIds.remove(Integer.valueOf(category.getId()));
		} else
			selectCategory(position);
		notifyDataSetChanged();
	}

	public final void selectAll() {
		// Clearing first keeps each id in the list once.
		selectedIds.clear();
		for (int i = 0; i < categories.size(); i++)
			selectCategory(i);
		notifyDataSetChanged();
	}

	private boolean isSelected(int position) {
		boolean isSelected = false;
		// categories.get throws for a position outside the list.
		Category category = categories.get(position);
		if (category != null
				&& selectedIds.contains(Integer.valueOf(category.getId())))
			isSelected = true;
		return isSelected;
	}

	private void selectCategory(int position) {
		Category category = categories.get(position);
		if (category != null)
			selectedIds.add(Integer.valueOf(category.getId()));
	}

	/**
	 * Collects every category id, removes all selected ones, and joins the rest with commas. For
	 * example, ids 3, 5 and 8 with 5 selected give "3,8", and a result with no ids gives "".
	 */
	public final String getUnselectedIds() {
		List list;
		String s;
		list = new ArrayList();
		if (categories != null && !categories.isEmpty()) {
			// The loop header adds each id, so the loop body is empty.
			for (Iterator<Category> iterator = categories.iterator(); iterator
					.hasNext(); list.add(Integer.valueOf(iterator.next()
					.getId())))
				;
			list.removeAll(selectedIds);
		}
		if (list.size() != 0) {
			s = ((Integer) list.get(0)).toString();
			for (int i = 1; i < list.size(); i++)
				s = (new StringBuilder().append(s).append(",").append(
						list.get(i).toString())).toString();
		} else {
			s = "";
		}

		return s;

	}

	/**
	 * Returns the same list the adapter edits, not a copy.
	 */
	public final ArrayList<Integer> getSelectedIds() {
		return (ArrayList<Integer>) selectedIds;
	}

	static final class ViewHolder {
		public ImageView imageView;
		public TextView titleView;
		public ImageView checkBox;

	}

}
