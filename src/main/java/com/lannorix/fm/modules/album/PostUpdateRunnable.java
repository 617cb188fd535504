/*
 * Posted by UpdateTracksRunnable onto the track list view, to refresh the whole adapter on the UI
 * thread after track states change.
 */
package com.lannorix.fm.modules.album;

final class PostUpdateRunnable implements Runnable {
    final UpdateTracksRunnable runnable;

    PostUpdateRunnable(UpdateTracksRunnable updateTracksRunnable) {
        this.runnable = updateTracksRunnable;
    }

    @Override
    public final void run() {
        this.runnable.fragment.adapter.notifyDataSetChanged();
    }
}
