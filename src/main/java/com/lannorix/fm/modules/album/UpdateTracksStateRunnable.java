/*
 * Runs on the fragment's background HandlerThread: it has the download manager refresh the album's
 * track states, then posts an adapter refresh back to the main thread.
 */
package com.lannorix.fm.modules.album;

import com.lannorix.fm.common.util.Logger;

final class UpdateTracksStateRunnable implements Runnable {
    final DownloadTracksFragment fragment;
    UpdateTracksStateRunnable(DownloadTracksFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void run() {
        fragment.downloadManager.updateTrackStates(fragment.album);
        fragment.trackList.post(new NotifyAdapterRunnable(this));
        Logger.logJoined(new String[]{"updateTracksStateRunnable ends"});
    }
}
