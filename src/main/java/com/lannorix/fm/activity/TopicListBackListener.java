/*
 * The back control of the topic list closes that screen and returns to the previous one.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class TopicListBackListener implements View.OnClickListener {
    final TopicListActivity activity;

    TopicListBackListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
