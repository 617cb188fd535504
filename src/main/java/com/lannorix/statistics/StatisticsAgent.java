package com.lannorix.statistics;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Entry point of the statistics module: records events (page, event, optional values) and page
 * visits. Recording never throws; the events are sent by StatisticsTracker.
 */
public final class StatisticsAgent {
    private static StatisticsAgent instance;
    private static final HashMap<String, Long> pageStarts = new HashMap<String, Long>();

    private final StatisticsTracker tracker;

    private StatisticsAgent(StatisticsTracker tracker) {
        this.tracker = tracker;
    }

    public static synchronized StatisticsAgent getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsAgent(StatisticsTracker.getInstance(context));
        }
        return instance;
    }

    public void setUserId(int userId) {
        tracker.userId = userId;
    }

    public static void onEvent(Context context, String page, String event, List<String> values) {
        if (context != null) {
            StatisticsTracker.getInstance(context).add(page, event, values);
        }
    }

    public static void logEvent(Context context, String page, String event, List<String> values) {
        onEvent(context, page, event, values);
    }

    public static void recordEvent(Context context, String page, String event, List<String> values) {
        onEvent(context, page, event, values);
    }

    public static void recordEventList(Context context, String page, String event, List<String> values) {
        onEvent(context, page, event, values);
    }

    public static void onResume(Context context) {
        if (context != null) {
            onPageStart(context, context.getClass().getSimpleName());
        }
    }

    /** Ends the activity's page visit and sends what is queued, as the app may be leaving the screen. */
    public static void onPause(Context context) {
        if (context != null) {
            onPageEnd(context, context.getClass().getSimpleName());
            StatisticsTracker.getInstance(context).flush();
        }
    }

    public static void onPageStart(Context context, String pageName) {
        synchronized (pageStarts) {
            pageStarts.put(pageName, System.currentTimeMillis());
        }
    }

    /** Records the visit as event "page_view" of the page with its length in milliseconds. */
    public static void onPageEnd(Context context, String pageName) {
        Long start;
        synchronized (pageStarts) {
            start = pageStarts.remove(pageName);
        }
        if (start != null) {
            onEvent(context, pageName, "page_view",
                    Collections.singletonList(String.valueOf(System.currentTimeMillis() - start)));
        }
    }
}
