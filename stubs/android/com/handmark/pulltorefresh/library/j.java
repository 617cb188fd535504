// Stand-in for the PullToRefresh fork's short-named OnRefreshListener (a(view) = onRefresh(view)).
package com.handmark.pulltorefresh.library;

@SuppressWarnings("rawtypes")
public interface j extends PullToRefreshBase.OnRefreshListener {
    void a(PullToRefreshBase refreshView);

    @Override
    default void onRefresh(PullToRefreshBase refreshView) {
        a(refreshView);
    }
}
