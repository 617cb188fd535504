/*
 * Weekly podcast hot ranking: rows use the item_rank_podcast_hot layout, and the text of the week
 * period is sent with the request in PodcastRankList.bindRecycler.
 */
package com.lannorix.fm.modules.home.ranklist.podcast;

import com.lannorix.fm.R;
import com.lannorix.fm.modules.home.ranklist.RankPageAdapter;

/**
 * 播客热榜（按周）
 *
 */
public final class HotPodcastRankList extends PodcastRankList {

    @Override
    protected final int getLayoutId() {
        return R.layout.item_rank_podcast_hot;
    }

    @Override
    final RankPageAdapter.RankPeriod getRankType() {
        return RankPeriod.week;
    }
    /**
     * @param source 来源
     * @param name 榜单命名
     */
    public HotPodcastRankList(String source, String name) {
        super(source, name);
    }
}
