/*
 * Runnable that ends a pull-up refresh. CommentRankRefreshListener posts it one second after
 * showing the end-of-list labels, so the footer warning stays visible for that time.
 */
package com.lannorix.fm.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class CommentRefreshCompleteTask implements Runnable {
    final CommentRankRefreshListener parent;
    final PullToRefreshBase base;

    CommentRefreshCompleteTask(CommentRankRefreshListener parent, PullToRefreshBase base) {
        this.parent = parent;
        this.base = base;
    }

    @Override
    public final void run() {
        this.base.onRefreshComplete();
    }
}
