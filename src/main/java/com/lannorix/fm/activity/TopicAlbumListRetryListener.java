package com.lannorix.fm.activity;

import android.view.View;

/** The no-network view's tap: loads the current page again. */
final class TopicAlbumListRetryListener implements View.OnClickListener {
    final TopicAlbumListActivity activity;

    TopicAlbumListRetryListener(TopicAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadAlbums();
    }
}
