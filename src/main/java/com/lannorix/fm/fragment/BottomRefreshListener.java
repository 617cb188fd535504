/*
 * Reacts to pull-up on a rank tab's list by picking one of three states. When the tab has already
 * loaded everything, or the network is down, it swaps in a warning drawable and warning labels and
 * posts a task that ends the refresh one second later. Otherwise it restores the normal loading
 * drawable and labels and asks the tab to load more data. Pull-down does nothing.
 */
package com.lannorix.fm.fragment;

import android.widget.ListView;

import com.lannorix.fm.R;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 收听排行页下拉刷新listener
 */
final class BottomRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ListenRankFragment.RankTab listener;

    BottomRefreshListener(ListenRankFragment.RankTab rankTab) {
        super();
        listener = rankTab;
    }

    /**
     * Pull-down is ignored, so only pull-up can trigger loading.
     */
    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {

    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        // The loaded flag is checked before the network, so a fully loaded list shows the
        // end-of-list notice even when offline.
        if (listener.loaded) {
            pulltorefreshbase.setLoadingDrawable(listener.fragment.getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            pulltorefreshbase.setPullLabel(listener.fragment.getResources().getString(R.string.pull_to_refresh_bottom));
            pulltorefreshbase.setRefreshingLabel(listener.fragment.getString(R.string.pull_to_refresh_bottom));
            pulltorefreshbase.setReleaseLabel(listener.fragment.getString(R.string.pull_to_refresh_bottom));
            // The one-second delay keeps the warning visible before the posted task calls
            // onRefreshComplete.
            pulltorefreshbase.postDelayed(new BottomWarningRefreshTask(this, pulltorefreshbase), 1000L);
        } else if (NetworkUtils.isNetworkAvailable(listener.fragment.getActivity())) {
            pulltorefreshbase.setLoadingDrawable(listener.fragment.getResources().getDrawable(R.drawable.ic_loading));
            pulltorefreshbase.setPullLabel(listener.fragment.getString(R.string.pull_to_refresh_pull_label));
            pulltorefreshbase.setRefreshingLabel(listener.fragment.getString(R.string.pull_to_refresh_refreshing_label));
            pulltorefreshbase.setReleaseLabel(listener.fragment.getString(R.string.pull_to_refresh_from_bottom_release_label));
            listener.loadData();
        } else {
            pulltorefreshbase.setLoadingDrawable(listener.fragment.getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            pulltorefreshbase.setPullLabel(listener.fragment.getResources().getString(R.string.pull_to_refresh_no_net));
            pulltorefreshbase.setRefreshingLabel(listener.fragment.getString(R.string.pull_to_refresh_no_net));
            pulltorefreshbase.setReleaseLabel(listener.fragment.getString(R.string.pull_to_refresh_no_net));
            pulltorefreshbase.postDelayed(new BottomNoNetRefreshTask(this, pulltorefreshbase), 1000L);
        }
    }
}
