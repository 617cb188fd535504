/*
 * Keeps the podcaster page's track list in step with playback. It redraws the adapter when a track
 * starts, switches or stops, so the rows can show the current playing state, and leaves every
 * other player callback empty.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerCallback;
import com.lannorix.lib.player.PlayerCallbackAdapter;

final class PlayerTrackListener extends PlayerCallbackAdapter {
    final PodcastHomePageActivity activity;

    PlayerTrackListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean canPlay() {
        return false;
    }

    @Override
    public final void onTrackPrepared(Track track) {
    }

    @Override
    public final void onTrackStarted(Track track) {
        this.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onTrackSwitched(Track from, Track to) {
        this.activity.adapter.notifyDataSetChanged();
    }

    /**
     * Progress and buffering updates are ignored, so the whole list is not redrawn on every tick.
     */
    @Override
    public final void onProgress(Track track, int progress) {
    }

    @Override
    public final void onTrackCompleted(Track track) {
    }

    /**
     * Pausing does not redraw; only start, switch and stop refresh the rows.
     */
    @Override
    public final void onTrackPaused(Track track) {
    }

    @Override
    public final void onTrackStopped(Track track) {
        this.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onPreparing() {
    }

    @Override
    public final void onPlaylistEmpty() {
    }

    @Override
    public final void onEdgeReached(PlayerCallback.Edge edge) {
    }

    @Override
    public final void onPlaybackError(Track track, int what, int extra) {
    }

    @Override
    public final void onBufferingUpdate(Track track, int percentComplete) {
    }
}
