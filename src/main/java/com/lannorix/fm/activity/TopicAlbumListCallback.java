package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.ResultList;

/**
 * One page of a topic's albums, appended to the list. The page number advances only while the
 * server reports more.
 */
final class TopicAlbumListCallback extends ApiCallback {
    final TopicAlbumListActivity activity;

    TopicAlbumListCallback(TopicAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        ResultList<Album> page = (ResultList<Album>) response.getData();
        if (page == null || page.isEmpty()) {
            TopicAlbumListActivity.markBottomReached(activity);
            return;
        }
        activity.albums.addAll(page);
        activity.adapter.notifyDataSetChanged();
        if (page.hasNext()) {
            activity.pageIndex++;
        } else {
            TopicAlbumListActivity.markBottomReached(activity);
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
        // The list's no-network view shows while it holds no albums.
    }

    @Override
    public final void onFinish(ApiResponse response) {
        activity.listView.onRefreshComplete();
        activity.progressBar.setVisibility(View.GONE);
    }
}
