/*
 * Feeds player events into the mini player fragment. Album changes refresh the title and the next
 * button, track changes and progress ticks recompute duration and position and then redraw
 * progress, and track events and status changes refresh the play button; the remaining callbacks
 * are empty.
 */
package com.lannorix.fm.modules.player;

import com.lannorix.fm.business.player.PlayerListener;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

/**
 * PlayerListener 实现类。
 */
final class PlayerCallback implements PlayerListener {

    // 持有外部类的引用。
    final MiniPlayerFragment fragment;

    PlayerCallback(MiniPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAlbumChanged(Album oldAlbum, Album newAlbum) {
        fragment.updateAlbumTitle();
        fragment.showNextButton();
    }

    @Override
    public void onTrackChanged(Track oldTrack, Track newTrack) {
        // Duration in milliseconds comes from the service, or 0 when no service is bound.
        fragment.duration = fragment.playerService != null
                ? fragment.playerService.getDuration()
                : 0;
        // When the duration is 0, the track's duration string in seconds is used instead, with its
        // saved progress as the position; e.g. "180" gives 180000.
        if (fragment.duration == 0 && newTrack != null) {
            fragment.duration = StringUtil.parseInt(newTrack.getDuration()) * 1000;
            fragment.playPosition = newTrack.getProgress();
        }
        fragment.updateProgress();
        fragment.updateTrackInfo();
    }

    @Override
    public void onTrackStarted(Track track) {
        // do nothing.
    }

    @Override
    public void onProgress(Track currentTrack, long progress) {
        fragment.playPosition = progress;
        // This path uses playerService with no null check, so it expects a bound service; when the
        // fallback applies, the track's stored progress replaces the progress just reported.
        fragment.duration = fragment.playerService.getDuration();
        if (fragment.duration == 0 && currentTrack != null) {
            fragment.duration = StringUtil.parseInt(currentTrack.getDuration()) * 1000;
            fragment.playPosition = currentTrack.getProgress();
        }
        fragment.updateProgress();
    }

    @Override
    public void onTrackBuffer(Track track, int progress) {
        // do nothing.
    }

    @Override
    public void onTrackStopped(Track oldTrack) {
        // do nothing.
    }

    @Override
    public void onTrackCompleted(Track track) {
        // do nothing.
    }

    @Override
    public void onTrackEvent(Track track, int eventCode, int arg) {
        // Both track events and status changes only redraw the play button; the event code and
        // argument are not read.
        fragment.updatePlayButton();
    }

    @Override
    public void onStatusChanged(int status) {
        fragment.updatePlayButton();
    }

    @Override
    public void onCompleted() {
        // do nothing.
    }

    @Override
    public void onResumed() {
        // do nothing.
    }

    @Override
    public void onPaused() {
        // do nothing.
    }

}
