/*
 * Posted by MarkPlayedRunnable onto the track list view, so the full adapter refresh after marking
 * played tracks runs on the UI thread.
 */
package com.lannorix.fm.modules.album;

final class PostMarkPlayedRunnable implements Runnable {
    final MarkPlayedRunnable runnable;

    PostMarkPlayedRunnable(MarkPlayedRunnable markPlayedRunnable) {
        this.runnable = markPlayedRunnable;
    }

    @Override
    public final void run() {
        this.runnable.fragment.adapter.notifyDataSetChanged();
    }
}
