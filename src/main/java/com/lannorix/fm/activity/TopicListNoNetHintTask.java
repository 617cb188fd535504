package com.lannorix.fm.activity;

/** Ends the pull after the no-network hint has shown. */
final class TopicListNoNetHintTask implements Runnable {
    final TopicListActivity activity;

    TopicListNoNetHintTask(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.listView.onRefreshComplete();
    }
}
