package com.lannorix.statistics;

/**
 * Global switches of the statistics module.
 */
public final class StatisticsConfig {
    static volatile boolean debug;

    private StatisticsConfig() {
    }

    /** In debug mode every event and every failed upload is written to the log. */
    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }
}
