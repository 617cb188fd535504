/*
 * Applies a page of followed entries to the adapter and sets up paging. onSuccess runs only while
 * the activity is not finishing. It trims rows after a remembered position, clears the list on
 * page one or an empty page, appends the page, then advances the page with pull-from-end mode or
 * marks the end. onFinish hides the progress bar and swaps in an empty placeholder when code 0
 * leaves the adapter empty; onFailure adds nothing.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.util.ListViewPlaceholders;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

final class FollowedLoadCallback extends ApiCallback {
    final FollowedActivity activity;

    FollowedLoadCallback(FollowedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if ((null != activity) && (!activity.isFinishing())) {
            activity.listView.onRefreshComplete();
            int code = response.getCode();
            if (code == 0) {
                ResultList channels = (ResultList) response.getData();
                if (null != channels) {
                    // A positive position drops items from the start of its block of 20 onward.
                    // Position 25 removes items 20 and later, then resetPosition is called.
                    if (activity.position > 0) {
                        int offset = (activity.position / 20) * 20;
                        List media = activity.adapter.getItems();
                        // If the item count is below the rounded offset, nothing is trimmed and
                        // the position is kept.
                        if ((!media.isEmpty()) && (media.size() >= offset)) {
                            List list = new ArrayList();
                            list.addAll(media.subList(offset, media.size()));
                            media.removeAll(list);
                            FollowedActivity.resetPosition(activity);
                        }
                    }

                    // 第一页或者无数据时清空当前列表
                    if ((channels.getCurrentPage() == 1) || (channels.size() == 0)) {
                        activity.adapter.clear();
                    }

                    activity.adapter.addAll(channels);

                    if (channels.hasNext()) {
                        activity.page++;
                        // Pull-from-end mode lets the next page load when the user pulls at the
                        // bottom of the list.
                        activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    } else {
                        FollowedActivity.markReachedEnd(activity);
                    }
                } else {
                    // A code-0 response with null data empties the adapter.
                    activity.adapter.clear();
                }
            }
        }
    }

    @Override
    public void onFailure(ApiResponse response) {
    }

    @Override
    public void onFinish(ApiResponse response) {
        activity.listView.onRefreshComplete();
        activity.progress.setVisibility(View.GONE);
        int code = response.getCode();
        // Code 0 with no items hides the list and stores the new placeholder, so a later non-empty
        // result can hide it again.
        if (code == 0 && activity.adapter.isEmpty()) {
            activity.listView.setVisibility(View.INVISIBLE);
            // add empty view
            activity.emptyView = ListViewPlaceholders.showEmptyView(
                    activity.getApplicationContext(), activity.listView, R.drawable.ic_empty_follow,
                    activity.getString(R.string.podcasterlist_not_followed_any_podcaster));
        } else {
            // don't show empty view
            if (null != activity.emptyView) {
                activity.emptyView.setVisibility(View.GONE);
            }
            activity.listView.setVisibility(View.VISIBLE);
        }
    }
}
