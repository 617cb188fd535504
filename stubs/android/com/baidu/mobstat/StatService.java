// Stand-in for the Baidu mobile statistics SDK, which no registry serves: records nothing and sends nothing; every call is a no-op.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onResume(Context context) { }
    public static void onPause(Context context) { }
    public static void onPageStart(Context context, String page) { }
    public static void onPageEnd(Context context, String page) { }
    public static void onEvent(Context context, String eventId, String label) { }
    public static void setAppKey(String appKey) { }
    public static void setAppChannel(Context context, String channel, boolean save) { }
    public static void setOn(Context context, int flags) { }
    public static void setSessionTimeOut(int seconds) { }
    public static void setLogSenderDelayed(int seconds) { }
    public static void setDebugOn(boolean debug) { }
}
