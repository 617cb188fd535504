/*
 * Runs on the record thread's looper and writes each message's Track to HistoryStore. The message
 * code is not checked and messages with no object are dropped, so all history writes happen one at
 * a time on that thread.
 */
package com.lannorix.fm.business.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.lib.api2.model.Track;

final class RecordHandler extends Handler {
    final PlayRecordManager.RecordThread thread;

    RecordHandler(PlayRecordManager.RecordThread recordThread, Looper looper) {
        super(looper);
        this.thread = recordThread;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.obj != null) {
            Track track = (Track) message.obj;
            HistoryStore.getInstance().saveTrack(track);
        }
    }
}
