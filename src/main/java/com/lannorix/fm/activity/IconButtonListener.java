package com.lannorix.fm.activity;

import android.content.Intent;
import android.view.View;

/** The channel screen's now-playing icon opens the play list. */
final class IconButtonListener implements View.OnClickListener {
	final ChannelActivity activity;

	IconButtonListener(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity, PlayListActivity.class));
	}
}
