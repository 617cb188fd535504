package com.lannorix.fm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlayLiveNetworkReceiver extends BroadcastReceiver {
	final PlayLiveActivity activity;

	PlayLiveNetworkReceiver(PlayLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Sent once the user allows mobile playback: the paused stream resumes. Before the player
		// service binds the broadcast is ignored.
		if (activity.playerService != null) {
			activity.playerService.togglePlayPause();
		}
	}
}
