/*
 * Posted by PlayerEventDispatcher.notifyTrackChanged. When the dispatcher's handler runs it, it
 * passes the old and new track to every registered listener in registration order.
 */
package com.lannorix.fm.business.player;

import com.lannorix.lib.api2.model.Track;

import java.util.Iterator;

final class NotifyTrackChangedTask implements Runnable {
    final Track newTrack;
    final Track oldTrack;
    final PlayerEventDispatcher owner;

    NotifyTrackChangedTask(PlayerEventDispatcher playerEventDispatcher, Track track, Track track2) {
        this.owner = playerEventDispatcher;
        this.oldTrack = track;
        this.newTrack = track2;
    }

    @Override
    public final void run() {
        Iterator it = this.owner.listeners.iterator();
        while (it.hasNext()) {
            ((PlayerListener) it.next()).onTrackChanged(this.oldTrack, this.newTrack);
        }
    }
}
