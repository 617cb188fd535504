package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a downloading task enters edit mode with that task selected.
 */
final class DowningItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final DownloadActivity activity;

	DowningItemLongClickListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!activity.downingAdapter.isEditMode()) {
			DownloadActivity.toggleEditMode(activity);
			activity.downingAdapter.select(position);
		}
		return true;
	}
}
