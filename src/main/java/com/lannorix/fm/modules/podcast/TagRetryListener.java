/*
 * Retry action for the tag fragment's empty view: it shows the loading state, then requests page 1
 * through loadPage.
 */
package com.lannorix.fm.modules.podcast;

import com.lannorix.fm.common.util.dialog.ActionCallback;

final class TagRetryListener implements ActionCallback {
    final TagPodcastFragment fragment;

    TagRetryListener(TagPodcastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        this.fragment.emptyView.showLoading();
        TagPodcastFragment.loadPage(this.fragment, 1);
    }
}
