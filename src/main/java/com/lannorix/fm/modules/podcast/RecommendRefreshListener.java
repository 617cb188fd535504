/*
 * Pull-to-refresh listener for the recommend fragment's list; each pull just calls the fragment's
 * loadData and keeps no paging state here.
 */
package com.lannorix.fm.modules.podcast;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** 刷新 */
final class RecommendRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final RecommendPodcastFragment fragment;

    RecommendRefreshListener(RecommendPodcastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        this.fragment.loadData();
    }
}
