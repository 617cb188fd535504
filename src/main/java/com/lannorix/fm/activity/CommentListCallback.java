/*
 * Applies a comment page answer to the activity's shared list, adapter and empty view, then stops
 * the list's pull-to-refresh in onFinish. It carries the page number that was requested and
 * whether to replace, and stores that number only when a page actually arrives.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.UserComment;

/**
 * One page of a track's comments: replace (page 1) or append, remember the page, show the
 * "no comments" or no-network state when the list stays empty.
 */
final class CommentListCallback extends ApiCallback {
    final TrackCommentActivity activity;
    final boolean replace;
    final int index;

    CommentListCallback(TrackCommentActivity activity, boolean replace, int index) {
        this.activity = activity;
        this.replace = replace;
        this.index = index;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        // When replacing, a success with a null page still runs the clear below, so a refresh can
        // leave the list empty and show the "no comments" state.
        ResultList<UserComment> page = (ResultList<UserComment>) response.getData();
        if (replace) {
            activity.comments.clear();
        }
        if (page != null) {
            activity.comments.addAll(page);
            activity.comments.setHasNext(page.hasNext());
            // pageIndex moves only when data came, so a null page leaves it at its previous value.
            activity.pageIndex = index;
        }
        activity.lastRefreshTime = System.currentTimeMillis();
        activity.adapter.notifyDataSetChanged();
        if (activity.comments.isEmpty()) {
            activity.emptyViewHelper.showEmptyContent(R.drawable.paper, activity.getString(R.string.blank_no_comment), null).showEmpty();
        } else {
            activity.emptyViewHelper.hideLayout();
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
        // The no-network state appears only over an empty list. Comments already shown stay in
        // place when a later page fails.
        if (!activity.isFinishing() && activity.comments.isEmpty()) {
            activity.emptyViewHelper.showEmptyContent(R.drawable.wifi_xhdpi, activity.getString(R.string.discover_blank_no_net),
                    activity.getString(R.string.discover_blank_no_net_button)).setState(EmptyStateView.ViewState.noNet);
        }
    }

    @Override
    public final void onFinish(ApiResponse response) {
        super.onFinish(response);
        activity.listView.onRefreshComplete();
    }
}
