/*
 * Ends a pull-up refresh after the end-of-list warning; BottomRefreshListener posts it with a
 * one-second delay once the tab is fully loaded, so the warning labels show before
 * onRefreshComplete resets the list.
 */
package com.lannorix.fm.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 收听排行页下拉刷新Task
 */
final class BottomWarningRefreshTask implements Runnable {

    final PullToRefreshBase base;
    final BottomRefreshListener parentListener;

    BottomWarningRefreshTask(BottomRefreshListener ecateRefreshListener,
                             PullToRefreshBase pulltorefreshbase) {
        super();
        parentListener = ecateRefreshListener;
        base = pulltorefreshbase;
    }

    @Override
    public final void run() {
        base.onRefreshComplete();
    }

}
