/*
 * Connects LiveActivity's pull-to-refresh list to loading: pulling down calls loadChannels, and
 * pulling up does nothing, so live channels are not paged here.
 */
package com.lannorix.fm.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class LiveRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final LiveActivity activity;

    LiveRefreshListener(LiveActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        this.activity.loadChannels();
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {

    }
}
