/*
 * Ends the subscribe list's refresh animation and then shows the pull_to_refresh_bottom toast,
 * taking both the context and the string from the list view rather than from the activity.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.R;
import com.lannorix.lib.util.ToastUtils;

/**
 * Posted runnable for the subscribe list: runs onRefreshComplete(), then shows the bottom-of-list
 * toast.
 */
final class MySubscribeRefreshToastRunnable implements Runnable {

    private final MySubscribeActivity activity;

    MySubscribeRefreshToastRunnable(MySubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.subscribeList.onRefreshComplete();
        // The activity reference is used only to reach subscribeList.
        ToastUtils.showToast(this.activity.subscribeList.getContext(),
                this.activity.subscribeList.getResources().getString(R.string.pull_to_refresh_bottom));
    }
}
