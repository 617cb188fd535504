/*
 * Runnable that ends a pull-up refresh. SubscribeRankRefreshListener posts it one second after
 * showing the end-of-list labels, so the footer warning stays visible for that time.
 */
package com.lannorix.fm.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class WarningRefreshCompleteTask implements Runnable {
    final SubscribeRankRefreshListener parent;
    final PullToRefreshBase base;

    WarningRefreshCompleteTask(SubscribeRankRefreshListener parent, PullToRefreshBase base) {
        this.parent = parent;
        this.base = base;
    }

    @Override
    public final void run() {
        this.base.onRefreshComplete();
    }
}
