/*
 * Loads the user's subscribed albums page by page into subscribedAlbums and switches between that
 * list and a recommendation layout. Cached results replace the list for page 1 and are appended
 * otherwise. A network result may first trim pages from the tapped album onward, then clears on
 * page 1, appends, and either advances the page or marks the end. An empty result loads
 * recommendations. A failure keeps loaded data visible or shows the empty state, and it always
 * toasts.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅列表回调
 *
 */
final class MySubscribeListCallback extends ApiCallback {

    /**
     * Activity whose subscribedAlbums, page, totalCount and views are read and updated here.
     */
    private final MySubscribeActivity activity;

    /**
     * 加载的页码，第一次进入为1
     */
    private final int page;

    /**
     * The page fixed at construction decides clearing only for cached data; onSuccess uses the
     * activity's current page instead.
     */
    MySubscribeListCallback(MySubscribeActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onCacheLoaded(ApiResponse response) {
        ResultList<Album> albums = (ResultList<Album>) response.getData();
        if (albums != null && albums.size() > 0) {
            if (this.page == 1) {// 第1页表示重新加载，先清空原来的数据
                this.activity.subscribedAlbums.clear();
                this.activity.subscribedAlbums.addAll(albums);
                this.activity.subscribeAdapter.notifyDataSetChanged();
            } else {
                this.activity.subscribedAlbums.addAll(albums);
                this.activity.subscribeAdapter.notifyDataSetChanged();
            }
        }
        // The base onCacheLoaded runs after the list has been updated.
        super.onCacheLoaded(response);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (this.activity.isFinishing()) {
            return;
        }
        ResultList<Album> albums = (ResultList<Album>) response.getData();
        // A null result skips everything below, including the visibility changes and the state
        // view.
        if (albums != null) {
            // 从点击位置所在页起截断已加载的数据
            if (this.activity.totalCount > 0) {
                // Rounds totalCount down to the start of its 20-item page. A totalCount of 25
                // gives index 20, so albums from 20 onward are removed before the new page is
                // appended.
                int index = (this.activity.totalCount / 20) * 20;
                // The size check keeps subList in range; if it fails, totalCount stays set for the
                // next success.
                if (!this.activity.subscribedAlbums.isEmpty() && this.activity.subscribedAlbums.size() >= index) {
                    List<Album> subAlbums = new ArrayList<Album>();
                    subAlbums.addAll(this.activity.subscribedAlbums.subList(index, this.activity.subscribedAlbums.size()));
                    this.activity.subscribedAlbums.removeAll(subAlbums);
                    this.activity.totalCount = 0;
                }
            }
            if (this.activity.page == 1) {// 第1页表示重新加载，先清空原来的数据
                this.activity.subscribedAlbums.clear();
            }
            this.activity.subscribedAlbums.addAll(albums);

            // page advances only on a successful non-null result, so a failure asks for the same
            // page again.
            if (albums.hasNext()) {
                this.activity.page++;
            } else {
                MySubscribeActivity.markReachedEnd(this.activity);
            }

            this.activity.subscribeAdapter.notifyDataSetChanged();

            // 判断是否有订阅记录
            if (this.activity.subscribedAlbums.size() == 0) {
                // No albums after merging, so recommendations are fetched and the empty and
                // recommendation views replace the list.
                MySubscribeActivity.loadRecommend(this.activity);
                this.activity.subscribeList.setVisibility(View.GONE);
                this.activity.emptyLayout.setVisibility(View.VISIBLE);
                this.activity.recommendLayout.setVisibility(View.VISIBLE);
                this.activity.recommendList.setVisibility(View.VISIBLE);
            } else {
                this.activity.emptyLayout.setVisibility(View.GONE);
                this.activity.recommendLayout.setVisibility(View.GONE);
                this.activity.recommendList.setVisibility(View.GONE);
                this.activity.subscribeList.setVisibility(View.VISIBLE);
            }

            // 设置状态页面参数
            String status = this.activity.subscribedAlbums.size() == 0 ? "无" : "有";
            // Records whether any subscription exists, as part of the visit event.
            StatHelper.recordEventParam(this.activity, StatHelper.PageEvent.MyRSS, "visit", "AIM", status + "订阅记录");
            this.activity.stateView.hideLayout();
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
        if (this.activity.isFinishing()) {
            return;
        }
        // With albums loaded, a failure hides the state view and keeps the list; otherwise the
        // state view shows its empty layout.
        if (this.activity.subscribedAlbums != null && this.activity.subscribedAlbums.size() > 0) {
            this.activity.stateView.hideLayout();
            this.activity.emptyLayout.setVisibility(View.GONE);
            this.activity.recommendLayout.setVisibility(View.GONE);
            this.activity.recommendList.setVisibility(View.GONE);
            this.activity.subscribeList.setVisibility(View.VISIBLE);
        } else {
            this.activity.stateView.showEmpty();
            this.activity.subscribeList.setVisibility(View.VISIBLE);
            this.activity.emptyLayout.setVisibility(View.GONE);
            this.activity.recommendLayout.setVisibility(View.GONE);
            this.activity.recommendList.setVisibility(View.GONE);
        }
        // This toast shows on every failure while the activity is open.
        ToastUtils.showToast(this.activity, "没有连接网络");
    }

    @Override
    public final void onFinish(ApiResponse response) {
        if (this.activity.isFinishing()) {
            return;
        }
        // Runs onRefreshComplete() on the subscribe list after each load unless the activity is
        // finishing.
        this.activity.subscribeList.onRefreshComplete();
    }
}
