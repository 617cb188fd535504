package com.lannorix.fm.activity;

import android.view.View;

/** The channel screen's hot button lists the hottest albums of all channels (no category id). */
final class HotButtonListener implements View.OnClickListener {
	final ChannelActivity activity;

	HotButtonListener(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		LikeMoreActivity.start(activity, "");
	}
}
