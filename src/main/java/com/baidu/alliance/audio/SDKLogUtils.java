/*
 * Static logging front that forwards every call, including the debug flag, to one shared b_2
 * instance created when the class loads.
 */
package com.baidu.alliance.audio;

import com.baidu.alliance.audio.a.f.b_2;

public class SDKLogUtils {

    private static b_2 mLogger = new b_2();

    public static void setDebug(boolean debug) {
        mLogger.a(debug);
    }

    public static void v(String tag, String msg) {
        mLogger.a(tag, msg);
    }

    public static void d(String tag, String msg) {
        mLogger.b(tag, msg);
    }

    public static void i(String tag, String msg) {
        mLogger.c(tag, msg);
    }

    public static void w(String tag, String msg) {
        mLogger.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        mLogger.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        mLogger.a(tag, msg, throwable);
    }

    /**
     * Passes an empty message so a throwable can be logged without text, using the same call as
     * the three-argument form.
     */
    public static void e(String tag, Throwable throwable) {
        mLogger.a(tag, "", throwable);
    }
}
