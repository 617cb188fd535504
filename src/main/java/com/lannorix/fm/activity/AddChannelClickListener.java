/*
 * Hands a click on the channel editor's save item to AddChannelActivity.saveChannels, passing the
 * activity this listener was built with.
 */
package com.lannorix.fm.activity;

import android.view.View;

/**
 * Save item of the channel editor.
 */
final class AddChannelClickListener implements View.OnClickListener {

    final AddChannelActivity activity;

    AddChannelClickListener(AddChannelActivity activity) {
		this.activity = activity;
    }

	@Override
	public final void onClick(View view) {
		AddChannelActivity.saveChannels(activity);
	}
}
