package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a downloaded album outside edit mode offers view and delete.
 */
final class DownloadedItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final DownloadActivity activity;

	DownloadedItemLongClickListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!activity.downloadedAdapter.isEditMode()) {
			DownloadActivity.showItemOptionsDialog(activity, position);
		}
		return true;
	}
}
