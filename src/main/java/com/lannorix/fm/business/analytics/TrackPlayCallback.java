/*
 * Callback for the direct report made by StatHelper.recordTrackPlay: success needs no action,
 * while a failure stores each non-null track in HistoryStore as a START listen log stamped with
 * the current time.
 */
package com.lannorix.fm.business.analytics;

import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Track;

final class TrackPlayCallback extends ApiCallback {

	final Track[] tracks;

	TrackPlayCallback(Track[] tracks) {
		this.tracks = tracks;
	}

	@Override
	public final void onSuccess(ApiResponse response) {

	}

	@Override
	public final void onFailure(ApiResponse response) {
		"Error Code:".concat(String.valueOf(response.getErrorCode()));
		"Error Message:".concat(String.valueOf(response.getErrorMessage()));

		for (Track track : tracks) {
			if (track != null)
				HistoryStore.getInstance()
						.addListenLog(track.getId(), HistoryStore.ListenAction.START, System.currentTimeMillis(), track.getHistorySeconds());
		}

	}
}
