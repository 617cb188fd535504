/*
 * Posted by PlayerEventDispatcher.notifyAlbumChanged. When the dispatcher's handler runs it, it
 * passes the old and new album to each registered listener in registration order.
 */
package com.lannorix.fm.business.player;

import com.lannorix.lib.api2.model.Album;

import java.util.Iterator;

final class NotifyAlbumChangedTask implements Runnable {
    final Album newAlbum;
    final Album oldAlbum;
    final PlayerEventDispatcher owner;

    NotifyAlbumChangedTask(PlayerEventDispatcher playerEventDispatcher, Album album, Album album2) {
        this.owner = playerEventDispatcher;
        this.oldAlbum = album;
        this.newAlbum = album2;
    }

    @Override
    public final void run() {
        Iterator it = this.owner.listeners.iterator();
        while (it.hasNext()) {
            ((PlayerListener) it.next()).onAlbumChanged(this.oldAlbum, this.newAlbum);
        }
    }
}
