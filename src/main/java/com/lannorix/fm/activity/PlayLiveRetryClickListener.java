package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.ApiClientProvider;

final class PlayLiveRetryClickListener implements View.OnClickListener {
	final PlayLiveActivity activity;

	PlayLiveRetryClickListener(PlayLiveActivity activity1) {
		activity = activity1;
	}

	@Override
	public final void onClick(View view) {
		ApiClientProvider.getClient().getRealLiveDetail(activity, activity.liveId, activity.liveInfoCallback);
	}
}
