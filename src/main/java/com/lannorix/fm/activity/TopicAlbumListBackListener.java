/*
 * The back control of the topic album list closes that screen and returns to the previous one.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class TopicAlbumListBackListener implements View.OnClickListener {
    final TopicAlbumListActivity activity;

    TopicAlbumListBackListener(TopicAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
