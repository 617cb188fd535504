/*
 * Handles one page of a category-column request for MoreListActivity. On success it appends the
 * page's recommendations to recommendList and advances page when more exist. It stores the column
 * as the only entry of columnList and binds it to discoveryAdapter or adapter by type, and the
 * adapter path also requests ads for secondCallback. On failure it shows the empty view only when
 * nothing has loaded yet. Both paths stop the refresh first and are skipped once the activity is
 * finishing.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.util.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class MoreListDataCallback extends ApiCallback {
    final MoreListActivity activity;

    MoreListDataCallback(MoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (!this.activity.isFinishing()) {
            this.activity.emptyView.hideLayout();
            this.activity.listView.onRefreshComplete();
            if (response != null && response.getCode() == 0) {
                Column column = (Column)response.getData();
                if (column != null) {
                    if (!StringUtil.isEmpty(column.getTitle())) {
                        this.activity.headerTitle.setText(column.getTitle());
                    }
                    ResultList<HomeRecommend> resultList = column.getResultList();
                    if (resultList != null && !resultList.isEmpty()) {
                        // page grows only when the server reports a next page, and the list then
                        // switches to pull-from-end loading; otherwise further loading is
                        // disabled. MoreListReloadListener sends this page value with its request.
                        if (resultList.hasNext()) {
                            this.activity.page++;
                            this.activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        } else {
                            this.activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                        this.activity.recommendList.addAll(resultList);
                        this.activity.listView.setVisibility(View.VISIBLE);
                        // The column's data list is pointed at recommendList, which holds every
                        // page loaded so far, not just this one.
                        if (column.getDataList() == null) {
                            column.setDataList(this.activity.recommendList);
                        } else {
                            column.getDataList().clear();
                            column.setDataList(this.activity.recommendList);
                        }
                        this.activity.columnList.clear();
                        this.activity.columnList.add(column);
                        this.activity.discoveryAdapter.setColumns(this.activity.columnList);
                        int width = column.getImageWidth();
                        int height = column.getImageHeight();
                        String ratio = "";
                        // Ratio example: a one-column layout gives 3:1 whatever the image size.
                        // Otherwise 300 by 300 images give 1:1, while 400 by 300, like any unequal
                        // size, give 4:3.
                        if (column.getColumn() == 1) {
                            ratio = "3:1";
                        } else if (width == height) {
                            ratio = "1:1";
                        } else {
                            ratio = "4:3";
                        }
                        // Only fm_subject columns, and fm_common_column columns with item type
                        // fm_one_col, use adapter with the ratio and call loadAds. Every other
                        // column goes to discoveryAdapter and gets no ads. getType must not return
                        // null here.
                        if ((!column.getType().equals("fm_common_column") || !column.getItemType().equals("fm_one_col")) && !column.getType().equals("fm_subject")) {
                            this.activity.listView.setAdapter(this.activity.discoveryAdapter);
                            this.activity.discoveryAdapter.notifyDataSetChanged();
                        } else {
                            this.activity.adapter.setColumn(column);
                            this.activity.adapter.setData(this.activity.recommendList, ratio);
                            this.activity.adapter.notifyDataSetChanged();
                            ApiClientProvider.createClient().loadAds(this.activity, this.activity.secondCallback);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
        if (!this.activity.isFinishing()) {
            this.activity.emptyView.hideLayout();
            this.activity.listView.onRefreshComplete();
            if (this.activity.recommendList.isEmpty()) {
                this.activity.listView.setVisibility(View.GONE);
                this.activity.emptyView.showEmpty();
            } else {
                this.activity.listView.setVisibility(View.VISIBLE);
                this.activity.emptyView.hideLayout();
            }
        }
    }
}
