/*
 * Empty implementation of PlayerListener, so a subclass overrides only what it needs. Only
 * onStatusChanged, onAlbumChanged, onTrackChanged, onProgress and onTrackEvent can be overridden.
 * The other seven callbacks are final and always do nothing.
 */
package com.lannorix.fm.business.player;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

public class EmptyPlayerListener implements PlayerListener {
    @Override
    public final void onCompleted() {
    }

    @Override
    public void onStatusChanged(int status) {
    }

    @Override
    public void onAlbumChanged(Album oldAlbum, Album newAlbum) {
    }

    @Override
    public void onTrackChanged(Track oldTrack, Track newTrack) {
    }

    @Override
    public final void onTrackStarted(Track track) {
    }

    @Override
    public void onProgress(Track track, long positionMs) {
    }

    @Override
    public final void onTrackBuffer(Track track, int percent) {
    }

    @Override
    public final void onTrackStopped(Track track) {
    }

    @Override
    public final void onTrackCompleted(Track track) {
    }

    @Override
    public void onTrackEvent(Track track, int what, int extra) {
    }

    @Override
    public final void onResumed() {
    }

    @Override
    public final void onPaused() {
    }
}
