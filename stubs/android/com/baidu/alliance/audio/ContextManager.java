// Stand-in for the missing parts of the Baidu audio-ad SDK (com.baidu.alliance.audio, no registry serves it), so the in-tree classes compile and run: no ad service here; the context given to SDKManager.init.
package com.baidu.alliance.audio;

import android.content.Context;

public class ContextManager {
    static Context context;

    public static Context getContext() {
        return context;
    }
}
