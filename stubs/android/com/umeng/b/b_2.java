// Stand-in for the Umeng analytics SDK, which no registry serves: records nothing and sends nothing; the obfuscated MobclickAgent 6.x, every call a no-op.
package com.umeng.b;

import android.content.Context;

import java.util.Map;

public class b_2 {
    /** UMAnalyticsConfig(context, appKey, channel) */
    public static class b_3 {
        final String appKey, channel;

        public b_3(Context context, String appKey, String channel) {
            this.appKey = appKey;
            this.channel = channel;
        }
    }

    public static void a(b_3 config) { }
    public static void a() { }
    public static void b() { }
    public static void a(String page) { }
    public static void b(String page) { }
    public static void a(Context context) { }
    public static void b(Context context) { }
    public static void a(Context context, String value) { }
    public static void a(Context context, String eventId, Map<String, String> map) { }
}
