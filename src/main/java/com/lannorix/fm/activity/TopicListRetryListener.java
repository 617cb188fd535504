package com.lannorix.fm.activity;

import android.view.View;

/** The no-network view's tap: loads the current page again. */
final class TopicListRetryListener implements View.OnClickListener {
    final TopicListActivity activity;

    TopicListRetryListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadTopics();
    }
}
