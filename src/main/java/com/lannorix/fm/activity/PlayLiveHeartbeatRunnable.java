/*
 * Requests the live detail through liveInfoCallback on each run, then reposts itself on
 * liveHandler every 60 seconds until it is removed from that handler.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.ApiClientProvider;

final class PlayLiveHeartbeatRunnable implements Runnable {
	final PlayLiveActivity activity;

	PlayLiveHeartbeatRunnable(PlayLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ApiClientProvider.createClient().getRealLiveDetail(activity, activity.liveId,
				activity.liveInfoCallback);
		activity.liveHandler.postDelayed(this, 60000L);
	}
}
