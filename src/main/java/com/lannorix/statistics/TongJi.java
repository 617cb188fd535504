package com.lannorix.statistics;

import android.content.Context;

import java.util.List;

/**
 * Short name for StatisticsAgent.onEvent used by the search screens.
 */
public final class TongJi {
    private TongJi() {
    }

    public static void onEvent(Context context, String page, String event, List<String> values) {
        StatisticsAgent.onEvent(context, page, event, values);
    }
}
