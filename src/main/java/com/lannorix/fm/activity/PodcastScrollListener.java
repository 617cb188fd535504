/*
 * Reacts to scrolling of the podcaster page's list by reading the on-screen position of the name
 * text; scroll state changes are ignored.
 */
package com.lannorix.fm.activity;

import android.widget.AbsListView;

final class PodcastScrollListener implements AbsListView.OnScrollListener {
    final PodcastHomePageActivity activity;

    PodcastScrollListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // getLocationOnScreen fills index 0 with x and index 1 with y.
        int[] nameLocation = new int[2];
        this.activity.nameText.getLocationOnScreen(nameLocation);
    }
}
