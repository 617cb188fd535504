/*
 * Pages the tag fragment's list from pull gestures. Pulling down resets the page and loads it
 * again, and pulling up increments the page and loads the next one.
 */
package com.lannorix.fm.modules.podcast;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class TagRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final TagPodcastFragment fragment;

    TagRefreshListener(TagPodcastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        TagPodcastFragment.resetPage(this.fragment);
        TagPodcastFragment.loadPage(this.fragment, this.fragment.page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        TagPodcastFragment tagPodcastFragment = this.fragment;
        // The page is incremented before loadPage, so the request and the later callbacks see the
        // new number.
        tagPodcastFragment.page++;
        TagPodcastFragment.loadPage(this.fragment, this.fragment.page);
    }
}
