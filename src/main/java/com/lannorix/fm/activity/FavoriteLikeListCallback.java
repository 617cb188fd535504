/*
 * Merges pages of liked tracks into the activity's shared tracks list and switches between the
 * list, the empty layout and the error view. onCache shows cached data first, replacing the list
 * for page 1 and appending otherwise. onSuccess then trims, clears or appends, advances the
 * activity's page counter or marks the end, and records a visit event. onFailure keeps any
 * existing rows visible, and onFinish repeats the empty check and ends pull-to-refresh.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢列表的分支回调
 */
final class FavoriteLikeListCallback extends ApiCallback {
    final FavoriteActivity activity;
    final int page;

    FavoriteLikeListCallback(FavoriteActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onCache(ApiResponse response) {
        ResultList<Track> result = ((ResultList<Track>) response.getData());
        if (result != null) {
            // The page given at construction, not the activity's page counter, decides whether the
            // cache replaces or extends the list.
            if (page == 1) {
                activity.tracks.clear();
                activity.tracks.addAll(result);
                activity.adapter.notifyDataSetChanged();
            } else {
                activity.tracks.addAll(result);
                activity.adapter.notifyDataSetChanged();
            }
        }
        super.onCache(response);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        activity.emptyView.hideLayout();
        ResultList<Track> result = ((ResultList<Track>) response.getData());
        if (response != null) {
            if (result != null) {
                // A positive offset was left by a like; rows from the start of its block of 20 to
                // the end are dropped so reloaded data replaces them. For example, offset 47 gives
                // 40, so rows 40 onward go and offset returns to 0.
                if (activity.offset > 0) {
                    int offset = (activity.offset / 20) * 20;
                    // subList needs the size to be at least offset; if it is smaller, offset stays
                    // set and trimming waits for a later load.
                    if ((!activity.tracks.isEmpty()) && (activity.tracks.size() >= offset)) {
                        List<Track> list = new ArrayList<Track>();
                        // The tail is copied before removal so the list is not changed through its
                        // own subList view; removeAll then drops every equal element anywhere in
                        // the list.
                        list.addAll(activity.tracks.subList(offset, activity.tracks.size()));
                        activity.tracks.removeAll(list);
                        activity.offset = 0;
                    }
                }
                // Unlike onCache, this tests the activity's page counter, which grows below only
                // while the server reports more pages.
                if (activity.page == 1) {
                    activity.tracks.clear();
                }
                if (result.hasNext()) {
                    activity.page++;
                } else {
                    FavoriteActivity.markReachedEnd(activity);
                }
                activity.tracks.addAll(result);
                // Code 0 with an empty adapter shows the empty layout, calls loadFavorites and
                // logs a no-likes visit; otherwise the list is shown and a has-likes visit is
                // logged.
                if ((response.getCode() == 0 && activity.adapter.isEmpty())) {
                    activity.listView.setVisibility(View.GONE);
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.loadFavorites();
                    //页面统计我喜欢的访问
                    StatHelper.recordEventParam(activity, StatHelper.PageEvent.MyLike, "visit", "AIM", "无点赞记录");
                } else {
                    activity.emptyLayout.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                    //页面统计我喜欢的访问
                    StatHelper.recordEventParam(activity, StatHelper.PageEvent.MyLike, "visit", "AIM", "有点赞记录");
                }
            }
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
        }
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(ApiResponse response) {
        // On failure, existing rows stay visible; only an empty list brings up the empty view. The
        // empty layout is hidden either way.
        if (activity.tracks != null && activity.tracks.size() > 0) {
            activity.emptyView.hideLayout();
            activity.listView.setVisibility(View.VISIBLE);
            activity.emptyLayout.setVisibility(View.GONE);
        } else {
            activity.emptyView.showEmpty();
            activity.listView.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.GONE);
        }
        // Any failure shows the same fixed no-network text, whatever the cause.
        ToastUtils.showToast(activity, "没有连接网络");
    }

    @Override
    public void onFinish(ApiResponse response) {
        super.onFinish(response);
        int code = response.getCode();
        // Applies the same empty test as onSuccess, so a code-0 result with an empty adapter shows
        // the empty layout and calls loadFavorites here too.
        if ((code == 0 && activity.adapter.isEmpty())) {
            activity.listView.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.loadFavorites();
        } else {
            activity.emptyLayout.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
        }
        // The pull-to-refresh indicator is ended at the close of every load.
        activity.listView.onRefreshComplete();
    }
}
