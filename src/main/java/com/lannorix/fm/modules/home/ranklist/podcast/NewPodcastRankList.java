/*
 * New-podcast ranking with no period: getRankType returns null, which PodcastRankList.bindRecycler
 * turns into an empty period string, and rows share the daily list's item_rank_podcast_new layout.
 */
package com.lannorix.fm.modules.home.ranklist.podcast;

import com.lannorix.fm.R;
import com.lannorix.fm.modules.home.ranklist.RankPageAdapter;

/**
 * 播客新榜（不区分周期）
 *
 */
public final class NewPodcastRankList extends PodcastRankList {

    @Override
    protected final int getLayoutId() {
        return R.layout.item_rank_podcast_new;
    }

    @Override
    final RankPageAdapter.RankPeriod getRankType() {
        return null;
    }
    /**
     * @param source 来源
     * @param name 榜单命名
     */
    public NewPodcastRankList(String source, String name) {
        super(source, name);
    }
}
