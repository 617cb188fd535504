/*
 * Stops the favorites list's pull-to-refresh indicator, then toasts the pull_to_refresh_bottom
 * string using the list view's own context and resources.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.R;
import com.lannorix.lib.util.ToastUtils;

final class FavoriteRefreshRunnable implements Runnable {
    final FavoriteActivity activity;

    FavoriteRefreshRunnable(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.listView.onRefreshComplete();
        ToastUtils.showToast(activity.listView.getContext(), activity.listView.getResources().getString(R.string.pull_to_refresh_bottom));
    }
}
