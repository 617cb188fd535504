/*
 * Receives the results of the rank-column request that RankListsFragment.loadData sends, and
 * pushes them into the fragment's adapter, status view and pull-to-refresh list. Cached data
 * arrives through onCache and fresh data through onSuccess. Both replace the adapter's whole
 * column list, so whichever arrives later wins. Every handler first checks isActive, so an
 * inactive fragment is left alone, and onFinish ends the pull-to-refresh animation.
 */
package com.lannorix.fm.modules.home.ranklist.firstpage;

import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Column;

import java.util.ArrayList;

/**
 * 加载排行榜数据callback
 *
 */
final class RankDataCallback extends ApiCallback {

    final RankListsFragment fragment;
    /**
     * @param fragment RankListsFragment
     */
    RankDataCallback(RankListsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 成功处理
     *
     * @param response ApiResponse
     */
    @Override
    public final void onSuccess(ApiResponse response) {
        // Only a non-null response with code 0 is applied; any other code leaves the list as it
        // is.
        if (fragment.isActive() && (response != null) && (response.getCode() == 0)) {
            // The empty-state view is hidden only while no rows are shown yet.
            if (fragment.isListEmpty()) {
                fragment.statusView.setState(EmptyStateView.ViewState.gone);
            }
            final ArrayList<Column> columnsList = (ArrayList<Column>) response.getData();
            fragment.adapter.setColumns(columnsList);
        }
    }

    /**
     * 失败处理
     *
     * @param response ApiResponse
     */
    @Override
    public final void onFailure(ApiResponse response) {
        if (fragment.isActive()) {
            if (fragment.isListEmpty()) {
                // The no-network state covers the list only while it is empty; a list that already
                // shows data keeps it and only gets the toast.
                fragment.statusView.setState(EmptyStateView.ViewState.noNet);
            }
            Toast.makeText(fragment.getContext(), fragment.getContext().getString(R.string.no_net_toast), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 请求结束，收起下拉刷新
     *
     * @param response ApiResponse
     */
    @Override
    public final void onFinish(ApiResponse response) {
        if (fragment.isActive()) {
            fragment.listView.onRefreshComplete();
        }
    }

    /**
     * 取缓存
     *
     * @param response ApiResponse
     */
    @Override
    public final void onCache(ApiResponse response) {
        if (fragment.isActive()) {
            // Unlike onSuccess, this branch makes no code check; a missing response or payload is
            // simply ignored.
            if (response == null || response.getData() == null) {
                return;
            }
            if (fragment.isListEmpty()) {
                fragment.statusView.setState(EmptyStateView.ViewState.gone);
            }
            final ArrayList<Column> columnsList = (ArrayList<Column>) response.getData();
            fragment.adapter.setColumns(columnsList);
        }
    }
}
