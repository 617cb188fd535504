package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.lib.api2.model.Album;

/**
 * A downloaded album row: in edit mode the tap selects or deselects it, otherwise it opens the
 * album's downloaded tracks.
 */
final class DownloadedItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadActivity activity;

	DownloadedItemClickListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.downloadedAdapter.isEditMode()) {
			if (activity.downloadedAdapter.isSelected(position)) {
				activity.downloadedAdapter.deselect(position);
			} else {
				activity.downloadedAdapter.select(position);
			}
		} else {
			DownloadActivity.gotoAlbumActivity(activity, (Album) activity.downloadedList.get(position));
		}
	}
}
