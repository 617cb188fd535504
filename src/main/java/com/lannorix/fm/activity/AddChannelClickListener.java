package com.lannorix.fm.activity;

import android.view.View;

/**
 * Click handler whose only work is AddChannelActivity.access$1800.
 */
final class AddChannelClickListener implements View.OnClickListener {

    final AddChannelActivity activity;

    AddChannelClickListener(AddChannelActivity activity1) {
		activity = activity1;
    }

	@Override
	public final void onClick(View view) {
		AddChannelActivity.access$1800(activity);
	}
}
