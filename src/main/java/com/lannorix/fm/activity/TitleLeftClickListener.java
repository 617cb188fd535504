package com.lannorix.fm.activity;

import android.content.Intent;
import android.view.View;

/** The logo at the left of the channel screen's title bar opens the About page. */
final class TitleLeftClickListener implements View.OnClickListener {
	final ChannelActivity activity;

	TitleLeftClickListener(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity, AboutActivity.class));
	}
}
