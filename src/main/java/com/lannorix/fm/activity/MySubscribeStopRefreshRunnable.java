package com.lannorix.fm.activity;

/**
 * Posted runnable that only runs onRefreshComplete() on the subscribe list, with no toast.
 */
final class MySubscribeStopRefreshRunnable implements Runnable {

    private final MySubscribeActivity activity;

    MySubscribeStopRefreshRunnable(MySubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.subscribeList.onRefreshComplete();
    }
}
