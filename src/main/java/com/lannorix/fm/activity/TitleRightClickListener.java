package com.lannorix.fm.activity;

import android.content.Intent;
import android.view.View;

/** The album button at the right of the channel screen's title bar opens the collected albums. */
final class TitleRightClickListener implements View.OnClickListener {
	final ChannelActivity activity;

	TitleRightClickListener(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity, CollectsActivity.class));
	}
}
