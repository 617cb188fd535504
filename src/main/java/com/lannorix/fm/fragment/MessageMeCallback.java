/*
 * Appends one page of the user's reply comments to MessageMeFragment's adapter and tracks paging
 * in the fragment's page and reachedEnd fields. onFinish ends the pull refresh and shows either
 * the list or the empty view, depending on the adapter's row count.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;

/**
 * <pre>消息cnm callback</pre>
 */
final class MessageMeCallback extends ApiCallback{
    final MessageMeFragment fragment;

    MessageMeCallback(MessageMeFragment messageMeFragment) {
        super();
        fragment = messageMeFragment;
    }

    @Override
    public final void onSuccess(ApiResponse apiresponse) {
        // A finished or missing activity, or a non-zero code, leaves the adapter and the paging
        // fields untouched.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || apiresponse.getCode() != 0) {
            return;
        }
        ResultList list = (ResultList) apiresponse.getData();
        // A null list changes nothing. An empty list is still appended, and it advances the page
        // if hasNext says so.
        if (list != null) {
            fragment.adapter.appendComments(list);
            if (list.hasNext()) {
                fragment.page++;
            } else {
                fragment.reachedEnd = true;
            }
        }
    }

    @Override
    public final void onFailure(ApiResponse apiresponse) {
    }

    /**
     * With no rows the empty view shows and the list is hidden. Otherwise the reverse applies.
     */
    @Override
    public final void onFinish(ApiResponse apiresponse) {
        super.onFinish(apiresponse);
        fragment.pullListView.onRefreshComplete();
        if (fragment.adapter.getCount() == 0) {
            fragment.emptyView.showEmpty();
            fragment.pullListView.setVisibility(View.GONE);
        } else {
            fragment.emptyView.hideLayout();
            fragment.pullListView.setVisibility(View.VISIBLE);
        }
    }
}
