/*
 * Runnable that ends a pull-up refresh on the comment rank list. CommentRankRefreshListener posts
 * it one second after showing the no-network labels, so the warning stays visible for that time.
 */
package com.lannorix.fm.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class CommentNoNetRefreshTask implements Runnable {
    final CommentRankRefreshListener parent;
    final PullToRefreshBase base;

    CommentNoNetRefreshTask(CommentRankRefreshListener parent, PullToRefreshBase base) {
        this.parent = parent;
        this.base = base;
    }

    @Override
    public final void run() {
        this.base.onRefreshComplete();
    }
}
