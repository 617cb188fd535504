/*
 * Lists albums with a cover, title, formatted play count and latest content, and gives each row a
 * click listener that opens the album's track list. The adapter holds the caller's list itself
 * rather than a copy, so changes to that list show after a data-set notification. Row views are
 * reused through an AlbumViewHolder stored in the tag.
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
import com.lannorix.fm.common.util.TabViewUtil;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

public final class LikeMoreAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Album> albums;
	private ItemClickListener listener;

	@Override
	public final Object getItem(int position) {
		return getAlbum(position);
	}

	public LikeMoreAdapter(Context context, ArrayList<Album> albums) {
		this.context = context;
		// Keeps a reference to the caller's list instead of copying it.
		this.albums = albums;
	}

	public final void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return albums != null ? albums.size() : 0;
	}

	private Album getAlbum(int i) {
		// Returns null when the list is absent or i is at or past the count.
		return (albums != null && i < getCount()) ? (Album) albums.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		AlbumViewHolder holder = null;
		Album album;

		// A recycled view is reused only when it carries a holder; otherwise a fresh row is
		// inflated against the parent without being attached to it.
		if (convertView != null)
			holder = (AlbumViewHolder) convertView.getTag();
		if (holder == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_like_more_page, arg2, false);
			holder = new AlbumViewHolder(convertView);
			convertView.setTag(holder);
		}

		album = getAlbum(position);
		if (album != null) {

			ImageLoader.displayImage(album.getImageUrl(), holder.albumImage,
					ImageSizes.getThumbOptions());

			holder.titleView.setText(album.getTitle());
			// The count is formatted by StringUtil.formatCount and prefixed with a space.
			holder.playTimesView.setText(" " + StringUtil.formatCount(album.getPlayTimes()));
			holder.lastContentView.setText("更新至: " + album.getLastContent());

			// A new listener is made on each bind, so a recycled row always opens the album it
			// currently shows.
			holder.itemView.setOnClickListener(new AlbumClickListener(this,
					album));
		}
		return convertView;
	}

	public static interface ItemClickListener {

	}

	static final class AlbumViewHolder {
		public ImageView albumImage;
		public TextView titleView;
		public TextView playTimesView;
		private View itemView;
		private TextView lastContentView;

		public AlbumViewHolder(View view) {
			itemView = view;
			albumImage = (ImageView) view
					.findViewById(R.id.like_more_page_albumImage);
			titleView = (TextView) view
					.findViewById(R.id.like_more_page_albumTitle);

			playTimesView = (TextView) view
					.findViewById(R.id.like_more_page_playTimes);
			lastContentView = (TextView) view
					.findViewById(R.id.like_more_page_lastContent);

			// The play-time icon is set once when the view is inflated, not on each bind.
			TabViewUtil.setCompoundDrawable(
					playTimesView,
					playTimesView.getResources().getDrawable(
							R.drawable.ic_track_play_time));
		}
	}
}
