package com.lannorix.fm.activity;

import android.view.View;

/** The channel screen's log button opens the listening log (history). */
final class LogButtonListener implements View.OnClickListener {
	final ChannelActivity activity;

	LogButtonListener(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ListenHistoryActivity.start(activity);
	}
}
