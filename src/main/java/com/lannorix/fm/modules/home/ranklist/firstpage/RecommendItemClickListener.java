/*
 * Handles taps on cells of an embedded rank list. The tapped position indexes the column's data
 * list; that entry's href is routed through DeepLinkRouter with its title, and the title is logged
 * as a TopRank click event.
 */
package com.lannorix.fm.modules.home.ranklist.firstpage;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.util.DeepLinkRouter;

/**
 * 排行推荐项点击监听
 *
 */
final class RecommendItemClickListener implements AdapterView.OnItemClickListener {

    final RankListAdapter adapter;

    /**
     * Supplies the Context through its embedded list.
     */
    final RankListAdapter.RankListHolder holder;

    final Column column;
    /**
     * @param adapter RankListAdapter
     * @param holder RankListHolder
     * @param column Column
     */
    RecommendItemClickListener(RankListAdapter adapter, RankListAdapter.RankListHolder holder, Column column) {
        this.adapter = adapter;
        this.holder = holder;
        this.column = column;
    }

    /**
     * 点击排行Item
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight onto column.getDataList(), the same list that
        // RankRecommendAdapter shows, since the inner list has no header.
        DeepLinkRouter.getInstance().handleDeepLink(holder.listView.getContext(), ((HomeRecommend) column.getDataList().get(position)).getHref(), ((HomeRecommend) column.getDataList().get(position)).getTitle());
        StatHelper.recordEventParam(holder.listView.getContext(), StatHelper.PageEvent.TopRank, "MultiTypeContentClick", "TopRank Name", ((HomeRecommend) column.getDataList().get(position)).getTitle());
    }
}
