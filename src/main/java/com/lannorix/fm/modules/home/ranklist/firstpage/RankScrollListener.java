/*
 * Keeps the adapter's scrollPosition equal to the banner page selected last, so a banner rebuilt
 * in RankListAdapter.getView starts on that page rather than the first.
 */
package com.lannorix.fm.modules.home.ranklist.firstpage;

import com.lannorix.fm.business.recommend.HomeBanner;

/**
 * 排行榜横幅翻页监听
 *
 */
final class RankScrollListener implements HomeBanner.PageSelectListener {
    final RankListAdapter adapter;

    /**
     * @param adapter RankListAdapter
     */
    RankScrollListener(RankListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 页面切换
     *
     * @param pageIndex 页码
     */
    @Override
    public final void onPageSelected(int pageIndex) {
        adapter.scrollPosition = pageIndex;
    }
}
