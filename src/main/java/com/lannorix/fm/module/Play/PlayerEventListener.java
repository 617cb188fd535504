/*
 * Player listener, registered by PlayerServiceConnection, that keeps PlayNewsActivity in step with
 * the service. Album and track changes are written into the activity's fields and then redrawn,
 * and status changes redraw only the play button. Each started track is reported to the API
 * client, and all other player events are ignored.
 */
package com.lannorix.fm.module.Play;

import com.lannorix.fm.business.player.PlayerListener;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

final class PlayerEventListener implements PlayerListener {

    final PlayNewsActivity activity;

    PlayerEventListener(PlayNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onResumed() {
    }

    @Override
    public final void onPaused() {

    }

    @Override
    public final void onAlbumChanged(Album oldAlbum, Album newAlbum) {
        // The field is set before redrawing because updateTrackInfo reads activity.album and
        // activity.track.
        activity.album = newAlbum;
        activity.updateTrackInfo();
    }

    @Override
    public final void onTrackChanged(Track oldTrack, Track newTrack) {
        activity.track = newTrack;
        activity.updateTrackInfo();
    }

    @Override
    public final void onTrackStarted(Track track) {
        // Null tracks are skipped; the play record is sent with this activity as context and a
        // null callback.
        if (track != null)
            ApiClientProvider.createClient().recordTrackPlay(activity, track.getId(), null);
    }

    @Override
    public final void onProgress(Track track, long l) {
    }

    @Override
    public final void onTrackStopped(Track track) {
    }

    @Override
    public final void onStatusChanged(int status) {
        activity.updatePlayPause();
    }

    @Override
    public final void onTrackBuffer(Track track, int percent) {
    }

    @Override
    public final void onTrackCompleted(Track track) {
    }

    @Override
    public final void onTrackEvent(Track track, int eventWhat, int extra) {
    }
}
