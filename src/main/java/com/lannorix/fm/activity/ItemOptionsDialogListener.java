/*
 * Handles a choice in a downloaded album's options dialog: the row position saved at construction
 * picks the album, and the dialog's chosen index decides the action.
 */
package com.lannorix.fm.activity;

import android.content.DialogInterface;

import com.lannorix.lib.api2.model.Album;

/**
 * The options of a downloaded album: 0 opens it, 1 deletes it with its files.
 */
final class ItemOptionsDialogListener implements DialogInterface.OnClickListener {
	final DownloadActivity activity;
	final int position;

	ItemOptionsDialogListener(DownloadActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The album is looked up at click time, so the position must still be valid in
		// downloadedList when the option is chosen.
		Album album = (Album) activity.downloadedList.get(position);
		if (which == 0) {
			DownloadActivity.gotoAlbumActivity(activity, album);
		} else if (which == 1) {
			activity.downloadManager.deleteAlbum(album);
			activity.onDataChanged();
		}
	}
}
