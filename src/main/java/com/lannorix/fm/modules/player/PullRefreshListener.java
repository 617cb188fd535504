package com.lannorix.fm.modules.player;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * ListView 的下拉刷新事件监听器。
 */
final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    // 持有外部类引用。
    final PlayerTrackListActivity activity;

    PullRefreshListener(PlayerTrackListActivity activity) {
        this.activity = activity;
    }

    /**
     * onPullDownToRefresh loads the previous page and onPullUpToRefresh the next; both do nothing
     * until the service connection sets the controller.
     */
    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.playerController != null) {
            activity.playerController.loadPreviousPage();
        }
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.playerController != null) {
            activity.playerController.loadNextPage();
        }
    }

}
