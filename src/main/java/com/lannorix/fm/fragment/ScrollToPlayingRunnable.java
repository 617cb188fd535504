/*
 * Scrolls PlayListFragment's list to the play queue's current entry and marks that entry as
 * playing.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.business.playback.PlayQueue;

final class ScrollToPlayingRunnable implements Runnable {
    private final PlayListFragment fragment;
    private final PlayQueue item;

    ScrollToPlayingRunnable(final PlayListFragment fragment, final PlayQueue item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void run() {
        // Negative indexes are clamped to 0, so -1 selects the first track.
        int curIndex = item.getCurrentIndex() > 0 ? item.getCurrentIndex() : 0;
        // Header views come before the tracks in list positions: with one header, queue index 4
        // becomes position 5.
        int idx = curIndex + fragment.listView.getHeaderViewsCount();
        fragment.listView.setSelection(idx);
        // setItemChecked exists from Honeycomb on; the playing position is always set.
        if (PlayListFragment.isHoneycombOrLater()) {
            fragment.listView.setItemChecked(idx, true);
        }
        fragment.listView.setPlayingPosition(idx);
    }
}
