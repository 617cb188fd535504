/*
 * Runs on the looper of the thread that built its PlayerEventDispatcher. It delivers progress
 * messages (what 1) to every registered listener, reading the track and seconds from the message
 * bundle. Messages with another code or with no bundle are dropped. Runnables posted by the
 * dispatcher are run by Handler itself.
 */
package com.lannorix.fm.business.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lannorix.lib.api2.model.Track;

import java.util.Iterator;

final class DispatchHandler extends Handler {
    final PlayerEventDispatcher owner;

    DispatchHandler(PlayerEventDispatcher playerEventDispatcher) {
        this.owner = playerEventDispatcher;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            Bundle data = message.getData();
            if (data != null) {
                Track track = (Track) data.getSerializable("track");
                long seconds = data.getLong("seconds");
                Iterator it = this.owner.listeners.iterator();
                while (it.hasNext()) {
                    ((PlayerListener) it.next()).onProgress(track, seconds);
                }
            }
        }
    }
}
