/*
 * Retry callback: it shows the loading state on the activity's empty view, then calls loadAlbums
 * on the activity again.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.common.util.dialog.ActionCallback;

final class ClassifyAlbumListRetryListener implements ActionCallback {
    private final ClassifyAlbumListActivity activity;

    ClassifyAlbumListRetryListener(ClassifyAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        activity.emptyView.showLoading();
        activity.loadAlbums();
    }
}
