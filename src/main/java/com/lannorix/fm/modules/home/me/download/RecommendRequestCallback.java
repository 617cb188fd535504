/*
 * Result handler for the recommendation request on the empty downloaded page. A response shows the
 * empty, recommendation and list views. When its code is 0, it also stores the returned albums and
 * rank id in the fragment and passes the albums to the adapter. An error hides the recommendation
 * header and the list and leaves only the empty view.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model2.FavoriteRecommendData;

final class RecommendRequestCallback extends ApiCallback
{
    final /* synthetic */ MyDownloadedEmptyFragment fragment;

    RecommendRequestCallback(MyDownloadedEmptyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public void onResponse(ApiResponse apiResponse)
    {
        // 后台返回数据
        fragment.emptyLayout.setVisibility(View.VISIBLE);
        fragment.recommendLayout.setVisibility(View.VISIBLE);
        fragment.listView.setVisibility(View.VISIBLE);
        // A null response or non-zero code still leaves the views visible, showing whatever the
        // adapter held before.
        if (apiResponse != null && apiResponse.getCode() == 0)
        {
            // 获取成功 解析数据
            FavoriteRecommendData recommendData = (FavoriteRecommendData) apiResponse.getData();
            fragment.albums = recommendData.getAlbumContentRankEntityList();
            // This index is what EmptyLookClickListener later passes when it opens the rank list.
            fragment.index = recommendData.getRank_id();
            // 更新数据
            fragment.adapter.setAlbums(fragment.albums);
        }
    }

    @Override public void onError(ApiResponse apiResponse)
    {
        fragment.recommendLayout.setVisibility(View.GONE); // 假如设置不可见,占位会消失,也就是说不占一行
        fragment.listView.setVisibility(View.GONE);
        fragment.emptyLayout.setVisibility(View.VISIBLE);
    }
}
