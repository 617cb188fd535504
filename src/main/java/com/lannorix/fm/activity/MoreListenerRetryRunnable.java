package com.lannorix.fm.activity;

/**
 * 重试运行对象
 * 
 */
final class MoreListenerRetryRunnable implements Runnable {

    private final MoreListenerActivity activity;

    MoreListenerRetryRunnable(MoreListenerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs onRefreshComplete() on the activity's list view, as onFinish does.
        this.activity.listView.onRefreshComplete();
    }
}
