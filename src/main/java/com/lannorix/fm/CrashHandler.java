/*
 * Uncaught-exception handler that first forwards the crash to the application's stored default
 * handler, when one is set, and then always asks AppManager to exit the app, even if no default
 * handler exists.
 */
package com.lannorix.fm;

import com.lannorix.fm.common.app.AppManager;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final void uncaughtException(Thread thread, Throwable throwable) {
        if (app.defaultCrashHandler != null) {
            app.defaultCrashHandler.uncaughtException(thread, throwable);
        }
        AppManager.getInstance().exitApp(app);
    }

    final LannoRixApplication app;

    CrashHandler(LannoRixApplication application) {
        app = application;
    }
}
