// Stand-in for an obfuscated ad-monitoring SDK, which no registry serves: exposure and click reports are only logged, nothing is sent.
package com.c.a;

import android.content.Context;
import android.util.Log;

public class i {
    public static void a(Context context) {
        Log.d("AdMonitor", "init");
    }

    public static void a(Context context, String url) {
        Log.d("AdMonitor", "not sent: " + url);
    }
}
