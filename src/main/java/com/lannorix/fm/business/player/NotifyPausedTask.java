/*
 * Posted by PlayerEventDispatcher.notifyPaused; when the dispatcher's handler runs it, every
 * registered listener gets onPaused in registration order.
 */
package com.lannorix.fm.business.player;

import java.util.Iterator;

final class NotifyPausedTask implements Runnable {
    final PlayerEventDispatcher owner;

    NotifyPausedTask(PlayerEventDispatcher playerEventDispatcher) {
        this.owner = playerEventDispatcher;
    }

    @Override
    public final void run() {
        Iterator it = this.owner.listeners.iterator();
        while (it.hasNext()) {
            ((PlayerListener) it.next()).onPaused();
        }
    }
}
