/*
 * When run, ends the pull-to-refresh state of the album search result list.
 */
package com.lannorix.fm.activity;

final class SearchAlbumStopRefreshRunnable implements Runnable {
    final SearchAlbumResultActivity activity;

    SearchAlbumStopRefreshRunnable(SearchAlbumResultActivity act) {
        activity = act;
    }

    @Override
    public final void run() {
        activity.albumPullList.onRefreshComplete();
    }
}
