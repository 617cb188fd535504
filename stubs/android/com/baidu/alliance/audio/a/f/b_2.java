// Stand-in for the missing parts of the Baidu audio-ad SDK (com.baidu.alliance.audio, no registry serves it), so the in-tree classes compile and run: no ad service here; the logger behind SDKLogUtils, writing to android.util.Log in debug mode only.
package com.baidu.alliance.audio.a.f;

import android.util.Log;

public class b_2 {
    private boolean debug;

    public void a(boolean debug) { this.debug = debug; }
    public void a(String tag, String msg) { if (debug) Log.v(tag, msg); }
    public void b(String tag, String msg) { if (debug) Log.d(tag, msg); }
    public void c(String tag, String msg) { if (debug) Log.i(tag, msg); }
    public void d(String tag, String msg) { if (debug) Log.w(tag, msg); }
    public void e(String tag, String msg) { if (debug) Log.e(tag, msg); }
    public void a(String tag, String msg, Throwable t) { if (debug) Log.e(tag, msg, t); }
}
