/*
 * Runnable that HomePageRegionCallback posts after a failed request; when run, it calls
 * initPushService on that callback's application.
 */
package com.lannorix.fm;

final class DelayedRegionRefresh implements Runnable {
    @Override
    public void run() {
        owner.app.initPushService();
    }

    final HomePageRegionCallback owner;

    DelayedRegionRefresh(HomePageRegionCallback callback) {
        owner = callback;
    }
}
