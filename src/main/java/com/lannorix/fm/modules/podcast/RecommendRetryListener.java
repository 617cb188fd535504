/*
 * Retry action for the recommend fragment's empty view: it switches that view to its loading
 * state, then calls loadData again.
 */
package com.lannorix.fm.modules.podcast;

import com.lannorix.fm.common.util.dialog.ActionCallback;

final class RecommendRetryListener implements ActionCallback {
    final RecommendPodcastFragment fragment;

    RecommendRetryListener(RecommendPodcastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        this.fragment.emptyView.showLoading();
        this.fragment.loadData();
    }
}
