package com.lannorix.fm.activity;

import android.view.View;

final class PlayLiveRetryClickListener implements View.OnClickListener {
	final PlayLiveActivity activity;

	PlayLiveRetryClickListener(PlayLiveActivity activity1) {
		activity = activity1;
	}

	@Override
	public final void onClick(View view) {
		PlayLiveActivity.access$3800(activity);
	}
}
