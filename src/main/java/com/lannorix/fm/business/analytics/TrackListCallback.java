/*
 * Completes uploadPendingTracks: after a successful report it deletes from HistoryStore the same
 * logs it was given, and a failure leaves them stored.
 */
package com.lannorix.fm.business.analytics;

import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

import java.util.ArrayList;

final class TrackListCallback extends ApiCallback {

	final ArrayList tracks;

	TrackListCallback(ArrayList track) {
		this.tracks = track;
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		HistoryStore.getInstance().deleteListenLogs(tracks);
	}

	@Override
	public final void onFailure(ApiResponse response) {
	}
}
