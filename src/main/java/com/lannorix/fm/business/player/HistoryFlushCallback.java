/*
 * Handles the reply to a request carrying a batch of played tracks. Success does nothing. On
 * error, every non-null Track in the held list is written to HistoryStore as a START listen log,
 * stamped with the current time and the track's own history seconds, so the batch is kept locally.
 */
package com.lannorix.fm.business.player;

import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.Iterator;

final class HistoryFlushCallback extends ApiCallback {
    final PlayerDataSource player;
    final ArrayList tracks;

    HistoryFlushCallback(PlayerDataSource playlistManager, ArrayList arrayList) {
        this.player = playlistManager;
        this.tracks = arrayList;
    }

    @Override // com.lannorix.lib.api2.ApiCallback
    public final void onSuccess(ApiResponse apiResponse) {
    }

    @Override // com.lannorix.lib.api2.ApiCallback
    public final void onError(ApiResponse apiResponse) {
        new StringBuilder("Error Code:").append(apiResponse.getErrorCode());
        new StringBuilder("Error Message:").append(apiResponse.getErrorMessage());
        // The list is read as raw Track objects, and a null entry is skipped rather than logged.
        Iterator it = this.tracks.iterator();
        while (it.hasNext()) {
            Track track = (Track) it.next();
            if (track != null) {
                HistoryStore.getInstance().addListenLog(track.getId(), HistoryStore.ListenAction.START, System.currentTimeMillis(), track.getHistorySeconds());
            }
        }
    }
}
