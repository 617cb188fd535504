/*
 * Applies a live-channel result to LiveActivity. On success it hides the empty view, passes the
 * list to updateChannelList and replaces the activity's channels with it. On error it shows the
 * empty view. onFinish then shows the pull list and ends its refresh.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model2.LiveChannel;
import com.lannorix.lib.api2.reconstruct.ApiCallback;
import com.lannorix.lib.api2.reconstruct.ApiResult;

import java.util.List;

final class LiveChannelCallback extends ApiCallback<LiveChannel> {
    final LiveActivity activity;

    LiveChannelCallback(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(List<LiveChannel> channels) {
        this.activity.emptyView.hideLayout();
        LiveActivity.updateChannelList(this.activity, channels);
        // channels is cleared before addAll, so it holds only the latest result instead of piling
        // up across refreshes.
        this.activity.channels.clear();
        this.activity.channels.addAll(channels);
    }

    @Override
    public final void onFinish(ApiResult<List<LiveChannel>> response) {
        super.onFinish(response);
        this.activity.pullListView.setVisibility(View.VISIBLE);
        this.activity.pullListView.onRefreshComplete();
    }

    @Override
    public final void onError(final int errCode, final String errMessage) {
        this.activity.emptyView.showEmpty();
        super.onError(errCode, errMessage);
    }
}
