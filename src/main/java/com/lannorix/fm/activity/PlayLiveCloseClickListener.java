/*
 * Finishes the live play screen when the close control is clicked, with no other cleanup done in
 * this listener.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class PlayLiveCloseClickListener implements View.OnClickListener {
	final PlayLiveActivity activity;

	PlayLiveCloseClickListener(PlayLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
