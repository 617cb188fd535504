/*
 * Runnable that, when run, passes the application given at construction to
 * StorageUtils.initialize.
 */
package com.lannorix.fm;

import com.lannorix.lib.util.StorageUtils;

final class AppInitTask implements Runnable {
    public final void run() {
        StorageUtils.initialize(app);
    }

    final LannoRixApplication app;

    AppInitTask(LannoRixApplication application) {
        app = application;
    }
}
