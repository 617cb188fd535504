/*
 * Checks whether a millisecond timestamp lies no more than 604800000 ms (seven days) before now.
 */
package com.lannorix.fm.module.Play;

import java.text.SimpleDateFormat;

public final class TimeUtil {
    private static SimpleDateFormat dateFormat;

    public static boolean isWithinWeek(long timestamp) {
        return System.currentTimeMillis() - timestamp <= 604800000L;
    }
}
