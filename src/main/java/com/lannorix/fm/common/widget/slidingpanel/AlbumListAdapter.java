/*
 * Binds a list of albums to three-column grid cells. Each getView inflates a row, fills in the
 * title, play count, last-update text and cover image from the album at that position, and
 * attaches an AlbumItemClickListener. That listener reads this adapter's activity, category,
 * sub-category and controller. The album list comes from outside through setAlbums, which the
 * shown API callback calls, and the count is zero while the list is null.
 */
package com.lannorix.fm.common.widget.slidingpanel;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.SubCategory;

import java.util.ArrayList;

/**
 *专辑列表
 */
public final class AlbumListAdapter extends BaseAdapter {

	/**
	 * Package-private so AlbumItemClickListener can read the activity, category, sub-category and
	 * controller directly.
	 */
	Activity activity;
	Category category;
	SubCategory subCategory;
	private ArrayList<Album> albums;
	AlbumListController controller;

	public final ArrayList<Album> getAlbums() {
		return albums;
	}

	public final void setAlbums(
		ArrayList<Album> album) {
		albums = album;
	}

	public AlbumListAdapter(Activity activity, AlbumListController alc,
		Category category, SubCategory subCategory) {
		new ArrayList<>();
		this.activity = activity;
		this.controller = alc;
		this.category = category;
		this.subCategory = subCategory;

		Display display = this.activity.getWindowManager().getDefaultDisplay();
		int width;
		// Screen width is read through Display.getSize on API 13 and above, falling back to the
		// older getWidth call below that.
		if (Build.VERSION.SDK_INT > 12) {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
		} else {
			width = display.getWidth();
		}
		// Divides the screen width, minus 45dp of margins, by the column count; for example a
		// 1080px screen at 3x density leaves 1080 - 135 = 945px, or 315px per item.
		itemWidth = (width - DisplayUtil.dpToPx(this.activity, 45.0F)) / columns;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the list shows no rows before the first load arrives.
		return albums != null ? albums.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
		ViewGroup parent) {
		ViewHolder vh = new ViewHolder();
		convertView = LayoutInflater.from(this.activity).inflate(
			R.layout.category_albums_item_row_three_colums, null);
		vh.root = (RelativeLayout) convertView.findViewById(R.id.rel_layout);
		vh.cover = (ImageView) convertView.findViewById(R.id.category_image);
		vh.title = (TextView) convertView.findViewById(R.id.category_title);
		vh.update = (TextView) convertView.findViewById(R.id.category_update);
		vh.playCount = (TextView) convertView.findViewById(R.id.category_play);
		convertView.setTag(vh);
		
		final Album album = albums.get(position);
		// The listener is attached even when the album entry is null; only the field filling below
		// is skipped for a null album.
		vh.root.setOnClickListener(new AlbumItemClickListener(this, album, position));

		if (album != null) {
			vh.title.setText(album.getTitle());
			// Counts above 10000 are shown in units of 10000 using integer division, e.g. 25000
			// becomes "2万"; 1 to 10000 are shown as they are, zero as "0", and negative counts as
			// their absolute value.
			if (album.getPlayTimes() > 10000) {
				vh.playCount.setText(String.valueOf(album.getPlayTimes() / 10000) + "万");
			} else if (album.getPlayTimes() > 0) {
				vh.playCount.setText(String.valueOf(album.getPlayTimes()));
			} else if (album.getPlayTimes() == 0) {
				vh.playCount.setText(String.valueOf("0"));
			} else if (album.getPlayTimes() < 0) {
				vh.playCount.setText(String.valueOf(Math.abs(album.getPlayTimes())));
			}

			// 最后一集内容摘要
			if (StringUtil.isEmpty(album.getLastContent())) {
				vh.update.setText(this.activity
					.getString(R.string.podcast_detail_none));

			} else {
				String updateString = String.format(
					this.activity.getString(R.string.podcast_detail_update),
					album.getLastContent());
				vh.update.setText(updateString);
			}

			ImageLoader.displayImage(album.getImageUrl(), vh.cover,
				ImageSizes.getSizedOptions(ImageSizes.mediumWidth));

			this.notifyDataSetChanged();
		}

		this.notifyDataSetChanged();
		return convertView;
	}

	/**
	 * Column count, read only by the item width calculation in the constructor.
	 */
	private int columns = 3; // 列数
	private int itemWidth; // 每个图片的宽度

	/**
	 * 专辑item类
	 */
	static final class ViewHolder {
		public ImageView cover;
		public TextView title;
		public TextView update;
		public TextView playCount;
		public RelativeLayout root;

	}
}
