/*
 * Podcast ranking by day: rows use the item_rank_podcast_new layout, and the day period is sent
 * with the request in PodcastRankList.bindRecycler.
 */
package com.lannorix.fm.modules.home.ranklist.podcast;

import com.lannorix.fm.R;

/**
 * 播客日榜（按日）
 *
 */
public final class DailyPodcastRankList extends PodcastRankList {

    @Override
    protected final int getLayoutId() {
        return R.layout.item_rank_podcast_new;
    }

    @Override
    final RankPeriod getRankType() {
        return RankPeriod.day;
    }
    /**
     * @param source 来源
     * @param name 榜单命名
     */
    public DailyPodcastRankList(String source, String name) {
        super(source, name);
    }
}
