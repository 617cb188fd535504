// Stand-in for the missing parts of the Baidu audio-ad SDK (com.baidu.alliance.audio, no registry serves it), so the in-tree classes compile and run: no ad service here; a debug log line.
package com.baidu.alliance.audio.a.f;

import android.util.Log;

public class a_2 {
    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }
}
