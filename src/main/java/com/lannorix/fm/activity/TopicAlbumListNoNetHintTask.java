package com.lannorix.fm.activity;

/** Ends the pull after the no-network hint has shown. */
final class TopicAlbumListNoNetHintTask implements Runnable {
    final TopicAlbumListActivity activity;

    TopicAlbumListNoNetHintTask(TopicAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.listView.onRefreshComplete();
    }
}
