/*
 * Binds each album track to a row with title, play count, duration and update time. The download
 * icon is chosen by whether the track may be downloaded. The raw list is cast to Track on every
 * bind.
 */
package com.lannorix.fm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.StringUtil;

import java.util.ArrayList;

/**
 * An album's tracks. The list is kept by reference, so the owner fills it and calls
 * notifyDataSetChanged. Each row's download icon carries its track as tag and goes to the button
 * listener; in a new album the tracks marked new are shown highlighted.
 */
public class TrackListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Raw type, so an element that is not a Track fails with ClassCastException in getView.
	 */
	private final ArrayList tracks;
	private final View.OnClickListener buttonListener;
	private final boolean newAlbum;

	public TrackListAdapter(Context context, ArrayList tracks, View.OnClickListener buttonListener, boolean newAlbum) {
		this.inflater = LayoutInflater.from(context);
		this.tracks = tracks;
		this.buttonListener = buttonListener;
		this.newAlbum = newAlbum;
	}

	@Override
	public int getCount() {
		return tracks.size();
	}

	@Override
	public Object getItem(int position) {
		return tracks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.item_album_detail_track, parent, false);
			// The progress bar is hidden only when a row is first created, and nothing here shows
			// it again, so recycled rows keep it hidden.
			view.findViewById(R.id.roundProgressBar).setVisibility(View.GONE);
		}
		Track track = (Track) tracks.get(position);
		TextView title = (TextView) view.findViewById(R.id.trackTitle);
		title.setText(track.getTitle());
		// The colour is set on every bind, not only for new tracks, so a recycled highlighted row
		// returns to the dark text colour.
		title.setTextColor(view.getResources().getColor(newAlbum && track.isNew() ? R.color.brightOrange : R.color.fm30_gloable_dark_txt));
		((TextView) view.findViewById(R.id.trackPlaytimes)).setText(StringUtil.formatCount(track.getPlayCount()));
		((TextView) view.findViewById(R.id.trackDuration)).setText(track.getDuration());
		((TextView) view.findViewById(R.id.trackUpdateTime)).setText(track.getUpdateTime());
		ImageView download = (ImageView) view.findViewById(R.id.downloadTrack);
		// A non-downloadable track keeps its tag and listener as well, so taps on its icon still
		// reach the listener.
		download.setImageResource(track.isDownloadable() ? R.drawable.download_ico : R.drawable.noallow_ico);
		download.setTag(track);
		download.setOnClickListener(buttonListener);
		return view;
	}
}
