package com.lannorix.fm.activity;

import android.content.DialogInterface;

import com.lannorix.lib.api2.model.Track;

/**
 * Confirm button of the mobile-network dialog before playing: plays the track at the list
 * position that was tapped (the list's header row counts as position 0).
 */
final class PlayTrackDialogListener implements DialogInterface.OnClickListener {
	final AlbumActivity activity;
	final int position;

	PlayTrackDialogListener(AlbumActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.openPlayer((Track) activity.tracks.get(position - 1));
	}
}
