// Stand-in for the Umeng analytics SDK, which no registry serves: records nothing and sends nothing; session and event calls are no-ops; online config has no server, so every key reads as unset ("").
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static String getConfigParams(Context context, String key) {
        return "";
    }
}
