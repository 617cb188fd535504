/*
 * Posted by PlayerEventDispatcher.notifyTrackBuffer; on the dispatcher's handler thread it passes
 * the track and its buffered amount to every registered listener.
 */
package com.lannorix.fm.business.player;

import com.lannorix.lib.api2.model.Track;

import java.util.Iterator;

final class NotifyTrackBufferTask implements Runnable {
    final PlayerEventDispatcher owner;
    /**
     * Holds the value given to notifyTrackBuffer, which ServicePlayerListener fills with the
     * buffer percent.
     */
    final int position;
    final Track track;

    NotifyTrackBufferTask(PlayerEventDispatcher playerEventDispatcher, Track track, int i) {
        this.owner = playerEventDispatcher;
        this.track = track;
        this.position = i;
    }

    @Override
    public final void run() {
        Iterator it = this.owner.listeners.iterator();
        while (it.hasNext()) {
            ((PlayerListener) it.next()).onTrackBuffer(this.track, this.position);
        }
    }
}
