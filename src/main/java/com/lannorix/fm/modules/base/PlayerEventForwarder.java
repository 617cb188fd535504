package com.lannorix.fm.modules.base;

import com.lannorix.fm.business.player.PlayerListener;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.Iterator;

/**
 * Fans out each binder event to every listener in activity.playerListeners, in the order they were
 * added. Adding or removing a listener from inside one of these callbacks changes the ArrayList
 * while it is being iterated, and its iterator then throws ConcurrentModificationException.
 */
final class PlayerEventForwarder implements PlayerListener {

    final BasePlayerActivity activity;

    PlayerEventForwarder(BasePlayerActivity paramBasePlayerActivity) {
        this.activity = paramBasePlayerActivity;
    }

    @Override
    public final void onAlbumChanged(final Album currentAlbum, final Album newAlbum) {
        Iterator localIterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                return;
            }
            PlayerListener localPlayerListener = (PlayerListener) localIterator.next();
            localPlayerListener.onAlbumChanged(currentAlbum, newAlbum);
        }
    }

    @Override
    public final void onTrackChanged(final Track oldTrack, final Track newTrack) {
        Iterator localIterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                return;
            }
            PlayerListener localPlayerListener = (PlayerListener) localIterator.next();
            localPlayerListener.onTrackChanged(oldTrack, newTrack);
        }
    }

    @Override
    public final void onTrackStarted(final Track track) {
        Iterator localIterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                return;
            }
            PlayerListener localPlayerListener = (PlayerListener) localIterator.next();
            localPlayerListener.onTrackStarted(track);
        }
    }

    /**
     * Called repeatedly during playback, so every listener runs on each progress tick.
     */
    @Override
    public final void onProgress(final Track paramAudio, final long paramLong) {
        Iterator localIterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                return;
            }
            PlayerListener localPlayerListener = (PlayerListener) localIterator.next();
            localPlayerListener.onProgress(paramAudio, paramLong);
        }
    }

    @Override
    public final void onTrackBuffer(final Track track, int paramInt) {
        Iterator localIterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                return;
            }
            PlayerListener localPlayerListener = (PlayerListener) localIterator.next();
            localPlayerListener.onTrackBuffer(track, paramInt);
        }
    }

    @Override
    public final void onTrackStopped(final Track track) {
        Iterator localIterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                return;
            }
            PlayerListener localPlayerListener = (PlayerListener) localIterator.next();
            localPlayerListener.onTrackStopped(track);
        }
    }

    @Override
    public final void onTrackCompleted(final Track track) {
        Iterator localIterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                return;
            }
            PlayerListener localPlayerListener = (PlayerListener) localIterator.next();
            localPlayerListener.onTrackCompleted(track);
        }
    }

    @Override
    public final void onTrackEvent(final Track track, final int paramInt1, final int paramInt2) {
        Iterator localIterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                return;
            }
            PlayerListener localPlayerListener = (PlayerListener) localIterator.next();
            localPlayerListener.onTrackEvent(track, paramInt1, paramInt2);
        }
    }

    @Override
    public final void onStatusChanged(final int paramInt) {
        Iterator localIterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                break;
            }
            PlayerListener localPlayerListener = (PlayerListener) localIterator.next();
            localPlayerListener.onStatusChanged(paramInt);
        }
    }

    /**
     * onCompleted is not forwarded; listeners never receive it through this class.
     */
    @Override
    public final void onCompleted() {

    }

    @Override
    public final void onResumed() {
        Iterator localIterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                return;
            }
            PlayerListener localPlayerListener = (PlayerListener) localIterator.next();
            localPlayerListener.onResumed();
        }
    }

    @Override
    public final void onPaused() {
        Iterator localIterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                return;
            }
            PlayerListener localPlayerListener = (PlayerListener) localIterator.next();
            localPlayerListener.onPaused();
        }
    }
}
