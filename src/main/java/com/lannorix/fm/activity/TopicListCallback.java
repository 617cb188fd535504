package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.Topic;

/**
 * One page of topics: page 1 replaces the list, later pages append. The page number advances only
 * while the server reports more.
 */
final class TopicListCallback extends ApiCallback {
    final TopicListActivity activity;

    TopicListCallback(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        ResultList<Topic> page = (ResultList<Topic>) response.getData();
        if (page == null || page.isEmpty()) {
            TopicListActivity.markBottomReached(activity);
            return;
        }
        if (activity.pageIndex == 1) {
            activity.topics.clear();
        }
        activity.topics.addAll(page);
        activity.adapter.notifyDataSetChanged();
        if (page.hasNext()) {
            activity.pageIndex++;
        } else {
            TopicListActivity.markBottomReached(activity);
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
        // The list's no-network view shows while it holds no topics.
    }

    @Override
    public final void onFinish(ApiResponse response) {
        activity.listView.onRefreshComplete();
        activity.progressBar.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
    }
}
