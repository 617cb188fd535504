/*
 * Retries loading the live detail on click. The result goes to the same liveInfoCallback used by
 * the first load and the heartbeat.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.ApiClientProvider;

final class PlayLiveRetryClickListener implements View.OnClickListener {
	final PlayLiveActivity activity;

	PlayLiveRetryClickListener(PlayLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ApiClientProvider.getClient().getRealLiveDetail(activity, activity.liveId, activity.liveInfoCallback);
	}
}
