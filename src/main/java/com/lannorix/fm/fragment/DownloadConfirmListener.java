/*
 * Handles the OK button of the download dialog built by PlayListDownloadClickListener. It
 * downloads the chosen track, then sets the app-wide flag so later downloads skip the dialog.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.model.Track;

final class DownloadConfirmListener implements View.OnClickListener {
	private final PlayListDownloadClickListener outerListener;
	private final Track track;

	DownloadConfirmListener(final PlayListDownloadClickListener outerListener, final Track track) {
		this.outerListener = outerListener;
		this.track = track;
	}

	@Override
	public final void onClick(final View v) {
		outerListener.fragment.downloadTrack(track);
		LannoRixApplication.setMobileDownloadAllowed(true);
	}
}
