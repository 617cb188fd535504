package com.lannorix.fm.activity;

/** Ends the pull after the "bottom reached" hint has shown. */
final class TopicListBottomHintTask implements Runnable {
    final TopicListActivity activity;

    TopicListBottomHintTask(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.listView.onRefreshComplete();
    }
}
