package com.lannorix.fm.activity;

/**
 * 刷新运行对象
 * 
 */
final class MoreListenerRefreshRunnable implements Runnable {

    private final MoreListenerActivity activity;

    MoreListenerRefreshRunnable(MoreListenerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs onRefreshComplete() on the activity's list view, as onFinish does.
        this.activity.listView.onRefreshComplete();
    }
}
