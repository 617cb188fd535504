// Stand-in for the Umeng analytics SDK, which no registry serves: records nothing and sends nothing; session, page and event calls are no-ops; online config has no server, so every key reads as unset ("").
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public static class UMAnalyticsConfig {
        final String appKey, channel;

        public UMAnalyticsConfig(Context context, String appKey, String channel) {
            this.appKey = appKey;
            this.channel = channel;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static String getConfigParams(Context context, String key) {
        return "";
    }

    // Obfuscated calls whose real names the code does not show.
    public static void a() {
    }

    public static void b() {
    }

    public static void a(Context context, String value) {
    }
}
