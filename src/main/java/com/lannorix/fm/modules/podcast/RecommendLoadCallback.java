/*
 * Fills the recommend fragment's column list from an API response and keeps its list and empty
 * views in step. onSuccess and onCache do the same work. They ignore the result once the fragment
 * has no activity, is finishing or is detached. On code 0 they rebuild columns from the data, keep
 * only columns with a non-empty type and pass them to the adapter. onFinish stops the
 * pull-to-refresh spinner and shows the empty state when no column is left.
 */
package com.lannorix.fm.modules.podcast;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Column;

import java.util.List;

/** 加载回调 */
final class RecommendLoadCallback extends ApiCallback {
    final RecommendPodcastFragment fragment;

    RecommendLoadCallback(RecommendPodcastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        super.onSuccess(response);
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing() || !this.fragment.isAdded()) {
            return;
        }
        if (response != null) {
            if (response.getCode() == 0) {
                // Columns are cleared on any code-0 response, but the adapter is only updated when
                // the data holds at least one entry. For example, three columns typed "a", "" and
                // null leave one column. Null data leaves columns empty while the adapter keeps
                // its old rows.
                this.fragment.columns.clear();
                List<Column> serverColumns = (List) response.getData();
                if (serverColumns != null && serverColumns.size() > 0) {
                    for (int i = 0; i < serverColumns.size(); i++) {
                        Column column = (Column) serverColumns.get(i);
                        String type = column.getType();
                        if (type != null && !type.equals("")) {
                            this.fragment.columns.add(column);
                        }
                    }
                    this.fragment.adapter.setColumns(this.fragment.columns);
                    this.fragment.adapter.notifyDataSetChanged();
                }
            }
        }
        // The empty view is hidden even when the response is null or its code is not 0.
        this.fragment.emptyView.hideLayout();
    }

    @Override
    public void onCache(ApiResponse response) {
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing() || !this.fragment.isAdded()) {
            return;
        }
        if (response != null) {
            if (response.getCode() == 0) {
                this.fragment.columns.clear();
                List<Column> serverColumns = (List) response.getData();
                if (serverColumns != null && serverColumns.size() > 0) {
                    for (int i = 0; i < serverColumns.size(); i++) {
                        Column column = (Column) serverColumns.get(i);
                        String type = column.getType();
                        if (type != null && !type.equals("")) {
                            this.fragment.columns.add(column);
                        }
                    }
                    this.fragment.adapter.setColumns(this.fragment.columns);
                    this.fragment.adapter.notifyDataSetChanged();
                }
            }
        }
        this.fragment.emptyView.hideLayout();
    }

    @Override
    public void onFailure(ApiResponse response) {
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing() || this.fragment.isAdded()) {
            return;
        }
    }

    @Override
    public void onFinish(ApiResponse response) {
        super.onFinish(response);
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing() || !this.fragment.isAdded()) {
            return;
        }
        // Makes the list visible and calls onRefreshComplete() on it. The blank view replaces it only
        // when no typed column was kept.
        this.fragment.listView.setVisibility(View.VISIBLE);
        this.fragment.listView.onRefreshComplete();
        if (this.fragment.columns.size() == 0) {
            this.fragment.emptyView.showEmpty();
        }
    }
}
