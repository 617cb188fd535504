/*
 * Runnable that ends a pull-up refresh on the subscription rank list. SubscribeRankRefreshListener
 * posts it one second after showing the offline labels, so the warning stays visible for that
 * time.
 */
package com.lannorix.fm.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class NoNetRefreshCompleteTask implements Runnable {
    final SubscribeRankRefreshListener parent;
    final PullToRefreshBase base;

    NoNetRefreshCompleteTask(SubscribeRankRefreshListener parent, PullToRefreshBase base) {
        this.parent = parent;
        this.base = base;
    }

    @Override
    public final void run() {
        this.base.onRefreshComplete();
    }
}
