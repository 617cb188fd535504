/*
 * Player listener that the activity registers with the player binder. Each callback walks the
 * activity's playerListeners list in insertion order and calls the same method with the same
 * arguments, unchanged. onCompleted is the only callback it does not pass on. The list is read at
 * each event, so listeners added or removed between events apply from the next event. A listener
 * must not add or remove listeners from inside a callback, or the ArrayList iterator throws
 * ConcurrentModificationException.
 */
package com.lannorix.fm.modules.base;

import com.lannorix.fm.business.player.PlayerListener;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.Iterator;

final class PlayerEventForwarder implements PlayerListener {

    /**
     * Gives access to the activity's listener list. The forwarder keeps no list of its own.
     */
    final BasePlayerActivity activity;

    PlayerEventForwarder(BasePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAlbumChanged(final Album currentAlbum, final Album newAlbum) {
        // With an empty list, the method returns at once.
        Iterator iterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            PlayerListener listener = (PlayerListener) iterator.next();
            listener.onAlbumChanged(currentAlbum, newAlbum);
        }
    }

    @Override
    public final void onTrackChanged(final Track oldTrack, final Track newTrack) {
        // Both the old and the new track are passed on as received, whether or not either is null.
        Iterator iterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            PlayerListener listener = (PlayerListener) iterator.next();
            listener.onTrackChanged(oldTrack, newTrack);
        }
    }

    @Override
    public final void onTrackStarted(final Track track) {
        // Listeners are called in registration order, because ArrayList iteration follows
        // insertion order.
        Iterator iterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            PlayerListener listener = (PlayerListener) iterator.next();
            listener.onTrackStarted(track);
        }
    }

    @Override
    public final void onProgress(final Track track, final long positionMs) {
        // The track and positionMs reach every listener unchanged. No conversion or rounding
        // happens here.
        Iterator iterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            PlayerListener listener = (PlayerListener) iterator.next();
            listener.onProgress(track, positionMs);
        }
    }

    @Override
    public final void onTrackBuffer(final Track track, int percent) {
        // percent is passed on as given, with no range check at this point.
        Iterator iterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            PlayerListener listener = (PlayerListener) iterator.next();
            listener.onTrackBuffer(track, percent);
        }
    }

    @Override
    public final void onTrackStopped(final Track track) {
        // Same pattern: each listener is called once per event, in list order.
        Iterator iterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            PlayerListener listener = (PlayerListener) iterator.next();
            listener.onTrackStopped(track);
        }
    }

    @Override
    public final void onTrackCompleted(final Track track) {
        Iterator iterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            PlayerListener listener = (PlayerListener) iterator.next();
            listener.onTrackCompleted(track);
        }
    }

    @Override
    public final void onTrackEvent(final Track track, final int what, final int extra) {
        // what and extra are passed through without being interpreted here.
        Iterator iterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            PlayerListener listener = (PlayerListener) iterator.next();
            listener.onTrackEvent(track, what, extra);
        }
    }

    @Override
    public final void onStatusChanged(final int status) {
        // Leaves the loop with break instead of return. The effect is the same as in the other
        // methods.
        Iterator iterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            PlayerListener listener = (PlayerListener) iterator.next();
            listener.onStatusChanged(status);
        }
    }

    /**
     * Unlike every other callback, this one is not passed on, so playerListeners never receive
     * onCompleted through this class.
     */
    @Override
    public final void onCompleted() {

    }

    @Override
    public final void onResumed() {
        // Resumed and paused events carry no data and are simply relayed to each listener.
        Iterator iterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            PlayerListener listener = (PlayerListener) iterator.next();
            listener.onResumed();
        }
    }

    @Override
    public final void onPaused() {
        Iterator iterator = this.activity.playerListeners.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            PlayerListener listener = (PlayerListener) iterator.next();
            listener.onPaused();
        }
    }
}
