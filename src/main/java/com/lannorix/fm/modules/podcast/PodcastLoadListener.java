/*
 * Retry action for the podcast activity's empty view: it shows the loading state, then loads the
 * tag list again.
 */
package com.lannorix.fm.modules.podcast;

import com.lannorix.fm.common.util.dialog.ActionCallback;

final class PodcastLoadListener implements ActionCallback {
    final PodcastActivity activity;

    PodcastLoadListener(PodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        this.activity.emptyView.showLoading();
        this.activity.loadTags();
    }
}
