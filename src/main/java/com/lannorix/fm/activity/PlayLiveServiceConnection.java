/*
 * Connects PlayLiveActivity to the player service. On connect it keeps the binder and registers
 * the activity's player listener. It also copies the service's album and current track, then
 * refreshes the play control, the title and the player view. On disconnect it unregisters the
 * listener.
 */
package com.lannorix.fm.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.lib.ApiClientProvider;

final class PlayLiveServiceConnection implements ServiceConnection {
	final PlayLiveActivity activity;

	PlayLiveServiceConnection(PlayLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName componentname,
                                         IBinder ibinder) {
		// The binder is stored first because every step below reads the service through this
		// field.
		activity.playerService = (NewPlayerService.PlayerBinder) ibinder;
		activity.playerService.addLiveListener(activity.playerListener);
		activity.album = activity.playerService.getAlbum();
		activity.track = activity.playerService.getCurrentTrack();
		PlayLiveActivity.updatePlayControl(activity);
		PlayLiveActivity.showTrackTitle(activity);
		activity.refreshPlayerView();
		// Live info is requested only when the service already holds a track. When restoring,
		// refreshPlayerView has taken that track's id as the live id.
		if (activity.track != null) {
			ApiClientProvider.createClient().getRealLiveDetail(activity,
					activity.liveId, activity.liveInfoCallback);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentname) {
		activity.playerService.removeLiveListener(activity.playerListener);
	}
}
