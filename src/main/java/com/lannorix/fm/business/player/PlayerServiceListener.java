/*
 * Passes PlayerListener events on to the service. Album, track, start and status events go to
 * every listener in service.liveListeners, and track change, start and status change also refresh
 * the service notification. Progress, buffer, stop, track completion, key, resume and pause events
 * are swallowed here.
 */
package com.lannorix.fm.business.player;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.modules.player.NetChangePromptActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ToastUtils;

final class PlayerServiceListener implements PlayerListener {

	final NewPlayerService service;
	PlayerServiceListener(NewPlayerService service) {
		this.service = service;
	}
	
	@Override
	public final void onAlbumChanged(Album old, Album current) {
		for (PlayerListener listener : service.liveListeners) {
			listener.onAlbumChanged(old, current);
		}
	}

	@Override
	public final void onTrackChanged(Track old, Track current) {
		service.updateNotification();
		for (PlayerListener listener : service.liveListeners) {
			listener.onTrackChanged(old, current);
		}
	}

	@Override
	public final void onTrackStarted(Track track) {
		service.updateNotification();
		// When getNetworkType() returns 3 or 2 and mobile download is not allowed, playback is
		// paused and NetChangePromptActivity is started before the listeners hear of the start.
		if ((LannoRixApplication.getInstance().getNetworkType() == 3
				|| LannoRixApplication.getInstance().getNetworkType() == 2)
				&& !LannoRixApplication.getInstance().isMobileDownloadAllowed()) {
			service.pauseForMobileData();
			NetChangePromptActivity.startFromPlayer(service);
		}

		for (PlayerListener listener : service.liveListeners) {
			listener.onTrackStarted(track);
		}
	}

	@Override
	public final void onProgress(Track track, long pos) {}

	@Override
	public final void onTrackBuffer(Track track, int percent) {}

	@Override
	public final void onTrackStopped(Track track) {}

	@Override
	public final void onTrackCompleted(Track track) {}

	@Override
	public final void onTrackEvent(Track track, int what, int extra) {}

	@Override
	public final void onStatusChanged(int status) {
		service.updateNotification();
		for (PlayerListener listener : service.liveListeners) {
			listener.onStatusChanged(status);
		}
	}

	@Override
	public final void onCompleted() {
		// The whole queue has ended: this shows a toast, takes the service out of its foreground
		// notification and stops playerController. liveListeners are not told.
		ToastUtils.showToast(service, "直播已结束");
		service.stopForegroundNotification();
		service.playerController.stop();
	}

	@Override
	public final void onResumed() {}

	@Override
	public final void onPaused() {}
}
