/*
 * Binds each favourite track to a row with title, album, progress bar and a download icon that
 * switches to the completed icon once progress reaches 100. Edit mode hides the icon and marks
 * selected rows as activated. The selection list holds item references and is changed by select,
 * deselect, selectAll and clearSelection, each of which refreshes the list.
 */
package com.lannorix.fm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.model.CollectTrackItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite tracks with their download progress. Each row's download button hands its item (as
 * the view's tag) to the given listener; in edit mode rows are selected instead.
 */
public class CollectAdapter extends BaseAdapter {
	private final Context context;
	private final List<CollectTrackItem> items;
	private final View.OnClickListener downloadListener;
	/**
	 * Membership uses contains and remove, so selection depends on CollectTrackItem equality, and
	 * select checks first to avoid duplicates.
	 */
	private final ArrayList<CollectTrackItem> selected = new ArrayList<CollectTrackItem>();
	private boolean editMode;

	public CollectAdapter(Context context, List<CollectTrackItem> items, View.OnClickListener downloadListener) {
		this.context = context;
		this.items = items;
		this.downloadListener = downloadListener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is rebound in full below, including its tag and activated state, so
			// nothing from its previous item carries over.
			convertView = View.inflate(context, R.layout.item_download_do, null);
		}
		CollectTrackItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_track)).setText(item.getTrack().getTitle());
		((TextView) convertView.findViewById(R.id.tv_album)).setText(item.getTrack().getAlbumTitle());
		((ProgressBar) convertView.findViewById(R.id.pb_progress)).setProgress((int) item.getDownloadProgress());
		ImageView download = (ImageView) convertView.findViewById(R.id.iv_download_status);
		download.setImageResource(item.getDownloadProgress() >= 100 ? R.drawable.ic_download_complete : R.drawable.ic_track_download_nor);
		download.setVisibility(editMode ? View.GONE : View.VISIBLE);
		download.setTag(item);
		download.setOnClickListener(downloadListener);
		// Outside edit mode a row is never activated, even while selected still holds its item.
		convertView.setActivated(editMode && selected.contains(item));
		return convertView;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/** Leaving edit mode clears the selection. */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if (!editMode) {
			selected.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy, so changing it changes the selection without a refresh.
	 */
	public List<CollectTrackItem> getSelectedItems() {
		return selected;
	}

	public boolean isSelected(int position) {
		return selected.contains(items.get(position));
	}

	public void select(int position) {
		if (!isSelected(position)) {
			selected.add(items.get(position));
		}
		notifyDataSetChanged();
	}

	public void deselect(int position) {
		selected.remove(items.get(position));
		notifyDataSetChanged();
	}

	public void selectAll() {
		// Clearing before adding keeps the selection free of duplicates.
		selected.clear();
		selected.addAll(items);
		notifyDataSetChanged();
	}

	public void clearSelection() {
		selected.clear();
		notifyDataSetChanged();
	}
}
