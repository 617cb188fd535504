// Stand-in for an obfuscated logging library (no registry serves it), handing on to android.util.Log.
package com.f.a;

import android.util.Log;

public final class e {
    private static String tag = "Logger";

    /** Settings returned by init(tag); the chained calls change nothing else. */
    public static final class Settings {
        public Settings a() { return this; }
        public Settings b() { return this; }
    }

    /** init(tag) */
    public static Settings a(String newTag) {
        tag = newTag;
        return new Settings();
    }

    /** d(object) */
    public static void a(Object message) {
        Log.d(tag, String.valueOf(message));
    }
}
