package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.ResultList;

/**
 * Newest podcast albums, one page per call: page 1 replaces the list, later pages append. The page
 * advances while the server reports more; otherwise later pull-ups only show the end label.
 */
final class PodcastNewApiCallback extends ApiCallback {
    final PodcastNewActivity activity;

    PodcastNewApiCallback(PodcastNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (activity.isFinishing() || response.getCode() != 0 || response.getData() == null) {
            return;
        }
        ResultList<Album> result = (ResultList<Album>) response.getData();
        if (activity.page == 1) {
            activity.albums.clear();
        }
        activity.albums.addAll(result);
        if (result.hasNext()) {
            activity.page++;
        } else {
            PodcastNewActivity.markLoading(activity);
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onFinish(ApiResponse response) {
        super.onFinish(response);
        activity.listView.onRefreshComplete();
        activity.listView.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
