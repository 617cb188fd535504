/*
 * Refreshes per-track state for the album. Download states are updated, played flags are set by
 * running MarkPlayedRunnable on the same thread, and a full adapter refresh is posted to the track
 * list view.
 */
package com.lannorix.fm.modules.album;

import com.lannorix.fm.common.util.Logger;

final class UpdateTracksRunnable implements Runnable {
    final AlbumTracksFragment fragment;

    UpdateTracksRunnable(AlbumTracksFragment albumFragment) {
        this.fragment = albumFragment;
    }

    @Override
    public final void run() {
        this.fragment.downloadManager.updateTrackStates(this.fragment.album);
        new MarkPlayedRunnable(this.fragment, this.fragment.album).run();
        this.fragment.tracksView.post(new PostUpdateRunnable(this));
        String[] strArr = new String[1];
        strArr[0] = "updateTracksStateRunnable ends";
        Logger.logJoined(strArr);
    }
}
