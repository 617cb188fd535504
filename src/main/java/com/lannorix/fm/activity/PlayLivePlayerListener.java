/*
 * Keeps PlayLiveActivity in step with the player. Every status change refreshes the play control,
 * and a track change stores the new track as the activity's current track after the base handling.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.business.player.EmptyPlayerListener;
import com.lannorix.lib.api2.model.Track;

final class PlayLivePlayerListener extends EmptyPlayerListener {
	final PlayLiveActivity activity;

	PlayLivePlayerListener(PlayLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStatusChanged(int i) {
		PlayLiveActivity.updatePlayControl(activity);
	}

	@Override
	public final void onTrackChanged(Track track, Track track1) {
		super.onTrackChanged(track, track1);
		activity.track = track1;
	}
}
