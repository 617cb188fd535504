/*
 * Posted by PlayerEventDispatcher.notifyResumed; when the dispatcher's handler runs it, every
 * registered listener gets onResumed in registration order.
 */
package com.lannorix.fm.business.player;

import java.util.Iterator;

final class NotifyResumedTask implements Runnable {
    final PlayerEventDispatcher owner;

    NotifyResumedTask(PlayerEventDispatcher playerEventDispatcher) {
        this.owner = playerEventDispatcher;
    }

    @Override
    public final void run() {
        Iterator it = this.owner.listeners.iterator();
        while (it.hasNext()) {
            ((PlayerListener) it.next()).onResumed();
        }
    }
}
