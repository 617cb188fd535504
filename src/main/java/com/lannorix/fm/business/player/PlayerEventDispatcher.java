/*
 * Sends player events out to registered PlayerListeners through an internal DispatchHandler, so
 * listeners run on that handler's thread rather than the caller's. Each notify method posts a task
 * that walks the listener list when it runs. Progress instead goes as a what-1 message carrying a
 * bundle, and only the newest undelivered progress message is kept.
 */
package com.lannorix.fm.business.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

public final class PlayerEventDispatcher extends Handler {
    /**
     * The no-argument Handler constructor binds DispatchHandler to the looper of the thread that
     * constructs this dispatcher.
     */
    private Handler handler = new DispatchHandler(this);
    /**
     * Listeners are called in insertion order. A listener added twice gets each event twice, and
     * removeListener drops only one occurrence.
     */
    ArrayList<PlayerListener> listeners = new ArrayList<>();

    public final void addListener(PlayerListener playerListener) {
        this.listeners.add(playerListener);
    }

    public final void removeListener(PlayerListener playerListener) {
        this.listeners.remove(playerListener);
    }

    public final void notifyAlbumChanged(Album album, Album album2) {
        this.handler.post(new NotifyAlbumChangedTask(this, album, album2));
    }

    public final void notifyTrackChanged(Track track, Track track2) {
        this.handler.post(new NotifyTrackChangedTask(this, track, track2));
    }

    public final void notifyTrackStarted(Track track) {
        this.handler.post(new NotifyTrackStartedTask(this, track));
    }

    public final void notifyTrackProgress(Track track, long seconds) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("track", track);
        bundle.putLong("seconds", seconds);
        Message obtainMessage = this.handler.obtainMessage(1);
        obtainMessage.setData(bundle);
        // Only the latest progress update is delivered
        this.handler.removeMessages(1);
        // The old messages are removed before the new one is sent, so the new one always survives.
        // Example: 10 s and 11 s updates sent back to back leave only the 11 s update.
        obtainMessage.sendToTarget();
    }

    public final void notifyTrackBuffer(Track track, int i) {
        this.handler.post(new NotifyTrackBufferTask(this, track, i));
    }

    public final void notifyTrackStopped(Track track) {
        this.handler.post(new NotifyTrackStoppedTask(this, track));
    }

    public final void notifyTrackCompleted(Track track) {
        this.handler.post(new NotifyTrackCompletedTask(this, track));
    }

    public final void notifyStatusChanged(int i) {
        this.handler.post(new NotifyStatusTask(this, i));
    }

    public final void notifyResumed() {
        this.handler.post(new NotifyResumedTask(this));
    }

    public final void notifyPaused() {
        this.handler.post(new NotifyPausedTask(this));
    }
}
