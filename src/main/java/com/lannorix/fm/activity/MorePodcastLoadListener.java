/*
 * Retry action for the empty view: it switches the empty view to its loading state, then asks the
 * activity to reload podcasts.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.common.util.dialog.ActionCallback;

/**
 * 空页面点击重新加载的回调
 * 
 */
final class MorePodcastLoadListener implements ActionCallback {

    private final MorePodcastActivity activity;

    MorePodcastLoadListener(MorePodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        this.activity.emptyView.showLoading();
        MorePodcastActivity.reloadPodcasts(this.activity);
    }
}
