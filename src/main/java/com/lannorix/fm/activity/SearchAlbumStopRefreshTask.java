/*
 * Works like SearchAlbumStopRefreshRunnable: when run, it ends the album result list's
 * pull-to-refresh state.
 */
package com.lannorix.fm.activity;

final class SearchAlbumStopRefreshTask implements Runnable {
    final SearchAlbumResultActivity activity;

    SearchAlbumStopRefreshTask(SearchAlbumResultActivity act) {
        activity = act;
    }

    @Override
    public final void run() {
        activity.albumPullList.onRefreshComplete();
    }
}
