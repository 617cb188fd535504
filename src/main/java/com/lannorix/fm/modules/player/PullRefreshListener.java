package com.lannorix.fm.modules.player;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * ListView 的下拉刷新事件监听器。
 */
final class PullRefreshListener implements PullToRefreshBase.f<ListView> {

    // 持有外部类引用。
    final PlayerTrackListActivity activity;

    PullRefreshListener(PlayerTrackListActivity activity) {
        this.activity = activity;
    }

    /**
     * a loads the previous page and b the next; both do nothing until the service connection sets
     * the controller.
     */
    @Override
    public final void a(PullToRefreshBase<ListView> refreshView) {
        if (activity.playerController != null) {
            activity.playerController.loadPreviousPage();
        }
    }

    @Override
    public final void b(PullToRefreshBase<ListView> refreshView) {
        if (activity.playerController != null) {
            activity.playerController.loadNextPage();
        }
    }

}
