package com.lannorix.fm.activity;

import com.lannorix.statistics.StatisticsAgent;

/**
 * Runs off the main thread on each tap of the About logo and records the tap.
 */
final class LogoClickTask implements Runnable {
    final AboutActivity activity;

    LogoClickTask(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        StatisticsAgent.onEvent(activity, "About us", "logo", null);
    }
}
