/*
 * Relays player callbacks into NewPlayerService. Most events go on to the service's
 * eventDispatcher for delivery to its listeners, and status, track change and track start call
 * cancelTimer first. When a track without a local file starts and no ad is pending, the network
 * type is checked. If it is 2 or 3 and mobile download is not allowed, playback is paused and
 * NetChangePromptActivity is opened. onCompleted only shows a toast.
 */
package com.lannorix.fm.business.player;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.modules.player.NetChangePromptActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ToastUtils;

final class ServicePlayerListener implements PlayerListener {
    final NewPlayerService service;

    ServicePlayerListener(NewPlayerService newPlayerService) {
        this.service = newPlayerService;
    }

    @Override
    public final void onCompleted() {
        ToastUtils.showToast(this.service, "\u8282\u76ee\u64ad\u5b8c\u4e86\u54df");
    }

    @Override
    public final void onStatusChanged(int i) {
        this.service.cancelTimer();
        this.service.eventDispatcher.notifyStatusChanged(i);
    }

    @Override
    public final void onAlbumChanged(Album album, Album album2) {
        this.service.eventDispatcher.notifyAlbumChanged(album, album2);
    }

    @Override
    public final void onTrackChanged(Track track, Track track2) {
        this.service.cancelTimer();
        this.service.eventDispatcher.notifyTrackChanged(track, track2);
    }

    @Override
    public final void onTrackStarted(Track track) {
        if (track != null) {
            this.service.cancelTimer();
            this.service.eventDispatcher.notifyTrackStarted(track);
            // Tracks with a local file and ads never trigger the mobile network prompt.
            if (track != null && !track.isHasLocalMp3() && !this.service.playerController.isAdPending()) {
                if ((LannoRixApplication.getInstance().getNetworkType() == 3 || LannoRixApplication.getInstance().getNetworkType() == 2) && !LannoRixApplication.getInstance().isMobileDownloadAllowed()) {
                    this.service.pauseForMobileData();
                    NetChangePromptActivity.startFromPlayer(this.service);
                }
            }
        }
    }

    @Override
    public final void onProgress(Track track, long seconds) {
        // Goes through notifyTrackProgress, which keeps only the newest undelivered update.
        this.service.eventDispatcher.notifyTrackProgress(track, seconds);
    }

    @Override
    public final void onTrackBuffer(Track track, int i) {
        this.service.eventDispatcher.notifyTrackBuffer(track, i);
    }

    @Override
    public final void onTrackStopped(Track track) {
        this.service.eventDispatcher.notifyTrackStopped(track);
    }

    @Override
    public final void onTrackCompleted(Track track) {
        this.service.eventDispatcher.notifyTrackCompleted(track);
    }

    /**
     * Track events stop here; the dispatcher is not told about them.
     */
    @Override
    public final void onTrackEvent(Track track, int what, int extra) {
    }

    @Override
    public final void onResumed() {
        this.service.eventDispatcher.notifyResumed();
    }

    @Override
    public final void onPaused() {
        this.service.eventDispatcher.notifyPaused();
    }
}
