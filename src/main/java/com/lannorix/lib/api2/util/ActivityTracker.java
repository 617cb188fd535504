package com.lannorix.lib.api2.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows which tracked activity is in front: an activity calls track in onResume and again in onPause,
 * so each call toggles whether it is the front one.
 */
public final class ActivityTracker {
    private static WeakReference<Activity> front;

    private ActivityTracker() {
    }

    public static synchronized void track(Activity activity) {
        front = front != null && front.get() == activity ? null : new WeakReference<Activity>(activity);
    }
}
