package com.lannorix.fm.activity;

/** Ends the pull after the "bottom reached" hint has shown. */
final class TopicAlbumListBottomHintTask implements Runnable {
    final TopicAlbumListActivity activity;

    TopicAlbumListBottomHintTask(TopicAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.listView.onRefreshComplete();
    }
}
