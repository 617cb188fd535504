/*
 * Posted by PlayerEventDispatcher.notifyStatusChanged; on the dispatcher's handler thread it
 * passes one status code to every registered listener.
 */
package com.lannorix.fm.business.player;

import java.util.Iterator;

final class NotifyStatusTask implements Runnable {
    /**
     * Holds the status code, which is passed to each listener unchanged.
     */
    final int index;
    final PlayerEventDispatcher owner;

    NotifyStatusTask(PlayerEventDispatcher playerEventDispatcher, int i) {
        this.owner = playerEventDispatcher;
        this.index = i;
    }

    @Override
    public final void run() {
        Iterator it = this.owner.listeners.iterator();
        while (it.hasNext()) {
            ((PlayerListener) it.next()).onStatusChanged(this.index);
        }
    }
}
