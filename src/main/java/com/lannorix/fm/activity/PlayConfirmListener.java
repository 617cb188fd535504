package com.lannorix.fm.activity;

import android.content.DialogInterface;

import com.lannorix.fm.LannoRixApplication;

/**
 * Confirmed playing on the mobile network: allows it from now on and plays the tapped favourite.
 */
final class PlayConfirmListener implements DialogInterface.OnClickListener {
	final CollectsActivity activity;
	final int position;

	PlayConfirmListener(CollectsActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		LannoRixApplication.setAllowMobileData(true);
		activity.playTrack(activity.items.get(position));
	}
}
