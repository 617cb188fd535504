/*
 * Receives player events and copies their state into the player activity's fields, then asks the
 * activity and its track, control and comment fragments to redraw. On track changes and progress
 * ticks, activity.currentPosition is filled from the binder's or the track's duration, and
 * activity.duration from the track's history seconds or the reported current time; updateProgress
 * follows. SeekCallback reads these same two fields. Play state follows status changes and track
 * events, and buffering events push the binder's buffered progress to the seek bar and progress
 * text.
 */
package com.lannorix.fm.modules.player;

import com.lannorix.fm.business.player.PlayerListener;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

final class PlayerEventAdapter implements PlayerListener {
    final PlayerActivity activity;

    PlayerEventAdapter(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAlbumChanged(Album old, Album album) {
        // The != check compares references, so onAlbumLoaded runs for any new Album object, even
        // one with the same content.
        if (activity.album != album) {
            activity.album = album;
            activity.onAlbumLoaded();
        }
    }

    @Override
    public final void onTrackChanged(Track oldTrack, Track newTrack) {
        activity.track = newTrack;
        activity.currentPosition = activity.playerBinder.getDuration();
        activity.trackFragment.resetState();
        activity.resetCounts();
        activity.commentFragment.hideComments();
        activity.refreshTrackUi();
        // Overwrites the binder value set above with the new track's duration in milliseconds; for
        // example, a toSeconds result of 180 gives 180000.
        activity.currentPosition = StringUtil.toSeconds(newTrack.getDuration()) * 1000;
        activity.duration = newTrack.getHistorySeconds();
        activity.updateProgress();
    }

    @Override
    public final void onTrackStarted(Track track) {
    }

    @Override
    public final void onProgress(Track track, long currentTime) {
        activity.currentPosition = activity.playerBinder.getDuration();
        activity.duration = currentTime;
        // When the binder reports 0, falls back to the given track's own duration in milliseconds,
        // provided a track is given.
        if (activity.currentPosition == 0 && track != null) {
            activity.currentPosition = StringUtil.toSeconds(track.getDuration()) * 1000;
        }
        activity.updateProgress();
    }

    @Override
    public final void onTrackBuffer(Track track, int pendingTimeSpan) {
        activity.pendingCount = pendingTimeSpan;
        activity.controlFragment.setSecondaryProgress(pendingTimeSpan);
    }

    public final void onSeekComplete(Track track) {
        activity.trackFragment.hideFastSeek();
    }

    @Override
    public final void onTrackCompleted(Track track) {
    }

    @Override
    public final void onTrackEvent(Track track, int error, int extra) {
        // The state is read from the binder; the event's error and extra codes are not used.
        activity.playState = activity.playerBinder.getPlayState();
        activity.updatePlayState();
    }

    @Override
    public final void onStatusChanged(int playState) {
        activity.playState = playState;
        activity.updatePlayState();
    }

    public final void onPlayListChanged() {
    }

    @Override
    public final void onTrackStopped(Track track) {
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

    /**
     * Buffering start and end do the same work: both push the binder's buffered progress to the
     * secondary progress bar and the progress text.
     */
    public final void onBufferingStart() {
        activity.controlFragment.setSecondaryProgress(activity.playerBinder.getBufferedProgress());
        activity.trackFragment.setProgressText(activity.playerBinder.getBufferedProgress());
    }

    public final void onBufferingEnd() {
        activity.controlFragment.setSecondaryProgress(activity.playerBinder.getBufferedProgress());
        activity.trackFragment.setProgressText(activity.playerBinder.getBufferedProgress());
    }
}
