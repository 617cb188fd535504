/*
 * Mirrors player service events into the live player screen. Track and album changes are copied
 * into the activity's currentTrack and currentAlbum fields. The track list and background are
 * redrawn only when the playing album's id equals the shown channel's id, and status changes
 * update the play button under the same match. Starting a track on a channel of type "2" fetches
 * that track's detail, and the other events do nothing.
 */
package com.lannorix.fm.module.Play;

import android.text.TextUtils;

import com.lannorix.fm.business.player.PlayerListener;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

/**
 * Player listener for LivePlayerActivity
 */
final class LivePlayerListener implements PlayerListener {

    final LivePlayerActivity activity;

    LivePlayerListener(LivePlayerActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onTrackStarted(Track track) {
        if (TextUtils.equals(this.activity.currentChannel.getType(), "2")) {
            this.activity.fetchTrackDetail(track);
        }
    }

    @Override
    public final void onTrackStopped(Track track) {

    }

    @Override
    public final void onTrackCompleted(Track track) {

    }

    @Override
    public final void onTrackChanged(Track pre, Track next) {
        // The field is set before the id check, so currentTrack follows the player even while
        // another channel is shown.
        this.activity.currentTrack = next;
        if (this.activity.currentChannel != null && this.activity.currentAlbum != null
                && this.activity.currentChannel.getId() == this.activity.currentAlbum.getId()) {
            this.activity.updateTrackList();
            this.activity.updateBackground();
        }
    }

    @Override
    public final void onTrackBuffer(Track track, int progress) {

    }

    @Override
    public final void onTrackEvent(Track track, int type, int error) {

    }

    @Override
    public final void onProgress(Track track, long progress) {
    }

    @Override
    public final void onAlbumChanged(Album pre, Album next) {
        this.activity.currentAlbum = next;
        // The new album is compared directly rather than through the field, and a null album just
        // clears currentAlbum without a redraw.
        if (this.activity.currentChannel != null && next != null && this.activity.currentChannel.getId() == next.getId()) {
            this.activity.updateTrackList();
            this.activity.updateBackground();
        }
    }

    @Override
    public final void onCompleted() {

    }

    @Override
    public final void onStatusChanged(int status) {
        if (this.activity.currentAlbum != null && this.activity.currentAlbum.getId() == this.activity.currentChannel.getId()) {
            this.activity.updatePlayButton(status);
        }
    }

    @Override
    public final void onPaused() {

    }

    @Override
    public final void onResumed() {

    }
}
