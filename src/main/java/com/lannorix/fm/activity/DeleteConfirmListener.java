package com.lannorix.fm.activity;

import android.content.DialogInterface;

/**
 * Confirmed turning off of the favourites download: stores the toggle off and pauses their
 * downloads.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final CollectsActivity activity;

	DeleteConfirmListener(CollectsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.setToggleView(activity.downloadToggle, false);
	}
}
