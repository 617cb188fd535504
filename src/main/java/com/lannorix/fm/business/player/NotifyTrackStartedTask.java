/*
 * Posted by PlayerEventDispatcher.notifyTrackStarted; when the dispatcher's handler runs it, every
 * registered listener gets onTrackStarted with the track.
 */
package com.lannorix.fm.business.player;

import com.lannorix.lib.api2.model.Track;

import java.util.Iterator;

final class NotifyTrackStartedTask implements Runnable {
    final PlayerEventDispatcher owner;
    final Track track;

    NotifyTrackStartedTask(PlayerEventDispatcher playerEventDispatcher, Track track) {
        this.owner = playerEventDispatcher;
        this.track = track;
    }

    @Override
    public final void run() {
        Iterator it = this.owner.listeners.iterator();
        while (it.hasNext()) {
            ((PlayerListener) it.next()).onTrackStarted(this.track);
        }
    }
}
