/*
 * Posted onto the track list view, so the adapter refresh runs on the main thread after a
 * background state update.
 */
package com.lannorix.fm.modules.album;

final class NotifyAdapterRunnable implements Runnable {
    final UpdateTracksStateRunnable parent;
    NotifyAdapterRunnable(UpdateTracksStateRunnable parent){
        this.parent = parent;
    }
    @Override
    public final void run() {
        parent.fragment.trackAdapter.notifyDataSetChanged();
    }
}
