/*
 * Fills ListenHistoryActivity's recommendation list from a FavoriteRecommendData response, or on
 * failure switches the screen to its empty-history layout.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model2.FavoriteRecommendData;

// 排行时调用到的
final class ListenHistoryRankCallback extends ApiCallback
{
    ListenHistoryRankCallback(ListenHistoryActivity listenhistoryactivity)
    {
        activity = listenhistoryactivity;
    }

    final ListenHistoryActivity activity;

    // 响应处理
    @Override
    public final void onDataLoaded(ApiResponse apiresponse)
    {
    	// 调用此回调排行数据
        FavoriteRecommendData favoriterecommenddata = (FavoriteRecommendData)apiresponse.getData();
        // The full list stays in recommendCache while recommendations gets keepRandomFive's result
        // from it; the rank id is stored as categoryId.
        activity.recommendCache = favoriterecommenddata.getAlbumContentRankEntityList();
        activity.categoryId = favoriterecommenddata.getRank_id();
        activity.recommendations = ListenHistoryActivity.keepRandomFive(activity.recommendCache);
        activity.recommendAdapter.notifyDataSetChanged();
        activity.emptyView.hideLayout();
        // Item clicks are wired only after data arrives, and ListenHistoryItemClickListener reads
        // recommendations, the list set just above.
        activity.recommendListView.setOnItemClickListener(new ListenHistoryItemClickListener(this));
    }

    // 加载失败
    @Override
    public final void onLoadFailed(ApiResponse apiresponse)
    {
        // Failure hides the clear button, history list and recommendation layout, and shows
        // emptyHistoryLayout together with recommendListView.
        activity.clearButton.setVisibility(View.GONE);
        activity.historyListView.setVisibility(View.GONE);
        activity.recommendLayout.setVisibility(View.GONE);
        activity.emptyHistoryLayout.setVisibility(View.VISIBLE);  //控制打开
        activity.recommendListView.setVisibility(View.VISIBLE);
    }
}
