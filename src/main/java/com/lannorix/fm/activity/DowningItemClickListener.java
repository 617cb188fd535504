package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.common.downloadmgr.DownloadTask;

/**
 * A downloading task row: in edit mode the tap selects or deselects it, otherwise it pauses the
 * task when it runs or waits, and resumes it when paused.
 */
final class DowningItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadActivity activity;

	DowningItemClickListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.downingAdapter.isEditMode()) {
			if (activity.downingAdapter.isSelected(position)) {
				activity.downingAdapter.deselect(position);
			} else {
				activity.downingAdapter.select(position);
			}
		} else {
			activity.downloadManager.download(((DownloadTask) activity.downingList.get(position)).getTrack());
			activity.onDataChanged();
		}
	}
}
