/*
 * Handles paged album loads for LikeMoreActivity. onDataLoaded merges a successful page into
 * albums and advances or ends paging; onLoadComplete stops the pull-to-refresh and chooses list or
 * empty view by adapter count; failure shows the empty view.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;

final class LikeMoreLoadCallback extends ApiCallback
{

    LikeMoreLoadCallback(LikeMoreActivity likemoreactivity)
    {
        activity = likemoreactivity;
    }
    // 服务器拉去数据加载的callback
    final LikeMoreActivity activity;

    @Override
    public final void onDataLoaded(ApiResponse apiresponse)
    {
    	//加入之前的状态判断
        if(activity != null && !activity.isFinishing())
        {
            // Only code 0 is accepted; page 1 replaces the list, later pages append. E.g. a first
            // page of 20 with hasNext leaves albums holding 20 and page at 2; without hasNext,
            // onNoMoreData is called and page stays.
            if(apiresponse.getCode() == 0) {
            ResultList resultlist = (ResultList)apiresponse.getData();
            if(resultlist != null && resultlist.size() > 0)
            {
            	//更新
                if(activity.page == 1)
                    activity.albums.clear();
                activity.albums.addAll(resultlist);
                activity.emptyView.hideLayout();
                activity.albumAdapter.notifyDataSetChanged();
                if(!resultlist.hasNext())
                    LikeMoreActivity.onNoMoreData(activity);
                else
                    activity.page++;
            }
            }
        }
    }

    @Override
    public final void onLoadComplete(ApiResponse apiresponse)
    {
        activity.pullListView.onRefreshComplete();
        // Adapter count decides, so earlier pages keep the list visible even if this load added
        // nothing.
        if(activity.albumAdapter.getCount() > 0)
        {
            activity.pullListView.setVisibility(View.VISIBLE);
            activity.emptyView.hideLayout();
        } else
        {
            activity.emptyView.showEmpty();
        }
    }

    // 出错空展示
    @Override
    public final void onLoadFailed(ApiResponse apiresponse)
    {
        activity.emptyView.showEmpty();
    }
}
