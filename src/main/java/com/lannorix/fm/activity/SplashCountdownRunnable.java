/*
 * Shows the splash skip countdown with one second less than it was built with; for example, 5
 * shows 4.
 */
package com.lannorix.fm.activity;

/**
 * One tick of the splash ad's skip countdown.
 */
final class SplashCountdownRunnable implements Runnable {
    final SplashActivity activity;
    final int seconds;

    SplashCountdownRunnable(SplashActivity act, int remaining) {
        activity = act;
        seconds = remaining;
    }

    @Override
    public final void run() {
        SplashActivity.showSkipCountdown(activity, seconds - 1);
    }
}
