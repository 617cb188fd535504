package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.Track;

/**
 * Download button of a track row: the row's track is its tag. Tracks that may not be downloaded
 * are left alone.
 */
final class AlbumTrackButtonListener implements View.OnClickListener {
	final AlbumActivity activity;

	AlbumTrackButtonListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Track track = (Track) v.getTag();
		if (track != null && track.isDownloadable()) {
			activity.downloadTrack(track);
		}
	}
}
