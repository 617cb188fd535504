// Stand-in for the Umeng analytics SDK, which no registry serves: records nothing and sends nothing; the obfuscated older MobclickAgent; online config has no server, so every key reads as unset ("").
package com.umeng.a;

import android.content.Context;

public class a_2 {
    public static void a(Context context) { }
    public static void b(Context context) { }
    public static void a(Context context, String eventId) { }

    /** getConfigParams(context, key) */
    public static String b(Context context, String key) {
        return "";
    }
}
