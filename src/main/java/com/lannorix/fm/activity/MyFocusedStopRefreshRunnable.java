package com.lannorix.fm.activity;

/**
 * Posted runnable that only runs onRefreshComplete() on the followed list, with no toast.
 */
final class MyFocusedStopRefreshRunnable implements Runnable {

    private final MyFocusedActivity activity;

    MyFocusedStopRefreshRunnable(MyFocusedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.focusList.onRefreshComplete();
    }
}
