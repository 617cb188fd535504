/*
 * Handles a paged listener-list response by appending results to the activity's listeners list,
 * clearing it first on page 1, and then either advancing the page counter or marking the end of
 * data. onFinish stops the pull-to-refresh, hides the progress bar and shows the list on every
 * outcome.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Popular;
import com.lannorix.lib.api2.model.ResultList;

/**
 * List<Listener> callback
 * 
 *
 */
final class MoreListenerListCallback extends ApiCallback {

    private final MoreListenerActivity activity;

    MoreListenerListCallback(MoreListenerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // Non-zero response codes and a finishing activity are ignored here, but onFinish still
        // restores the views.
        if (this.activity.isFinishing() || response.getCode() != 0) {
            return;
        }
        ResultList<Popular> listeners = (ResultList<Popular>) response.getData();
        // A null or empty page changes nothing, so the page counter is not advanced and the same
        // page is asked for next time.
        if (listeners != null && listeners.size() > 0) {
            if (this.activity.page == 1) {
                this.activity.listeners.clear();
            }
            this.activity.listeners.addAll(listeners);
            this.activity.adapter.notifyDataSetChanged();

            if (listeners.hasNext()) {
                this.activity.page++;
            } else {
                MoreListenerActivity.markNoMoreData(this.activity);
            }
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
    }

    @Override
    public final void onFinish(ApiResponse response) {
        this.activity.listView.onRefreshComplete();
        this.activity.progressBar.setVisibility(View.INVISIBLE);
        this.activity.listView.setVisibility(View.VISIBLE);
    }
}
