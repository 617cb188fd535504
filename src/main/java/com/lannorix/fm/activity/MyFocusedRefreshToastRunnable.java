package com.lannorix.fm.activity;

import com.lannorix.fm.R;
import com.lannorix.lib.util.ToastUtils;

/**
 * Posted runnable for the followed list: runs onRefreshComplete(), then shows the bottom-of-list
 * toast.
 */
final class MyFocusedRefreshToastRunnable implements Runnable {

    private final MyFocusedActivity activity;

    MyFocusedRefreshToastRunnable(MyFocusedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.focusList.onRefreshComplete();
        ToastUtils.showToast(this.activity.focusList.getContext(),
                this.activity.focusList.getResources().getString(R.string.pull_to_refresh_bottom));
    }
}
