package com.lannorix.fm.activity;

import android.view.View;

/**
 * Save item of the channel editor.
 */
final class AddChannelClickListener implements View.OnClickListener {

    final AddChannelActivity activity;

    AddChannelClickListener(AddChannelActivity activity1) {
		activity = activity1;
    }

	@Override
	public final void onClick(View view) {
		AddChannelActivity.saveChannels(activity);
	}
}
