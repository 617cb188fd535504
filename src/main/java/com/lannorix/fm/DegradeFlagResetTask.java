/*
 * Runnable that sets "showFlag" to false in the private "degrade" preferences; apply() writes
 * asynchronously, so run() may return before the value reaches disk.
 */
package com.lannorix.fm;

import android.content.Context;

final class DegradeFlagResetTask implements Runnable {
    @Override
    public final void run() {
        app.getSharedPreferences("degrade", Context.MODE_PRIVATE).edit().putBoolean("showFlag", false).apply();
    }

    final LannoRixApplication app;

    DegradeFlagResetTask(LannoRixApplication application) {
        app = application;
    }
}
