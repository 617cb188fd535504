package com.lannorix.fm;

final class DegradeFlagResetTask implements Runnable {
    @Override
    public final void run() {
        // Clears showFlag in the "degrade" preferences. apply() writes asynchronously, so run()
        // returns before the value is on disk.
        app.getSharedPreferences("degrade", 0).edit().putBoolean("showFlag", false).apply();
    }

    final LannoRixApplication app;

    DegradeFlagResetTask(LannoRixApplication application) {
        app = application;
    }
}
