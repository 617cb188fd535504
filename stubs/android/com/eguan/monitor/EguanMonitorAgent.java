// Stand-in for the Eguan monitoring SDK, which no registry serves: records nothing and sends nothing; every call is a no-op.
package com.eguan.monitor;

import android.content.Context;

public class EguanMonitorAgent {
    private static final EguanMonitorAgent INSTANCE = new EguanMonitorAgent();

    public static EguanMonitorAgent getInstance() {
        return INSTANCE;
    }

    public void initEguan(Context context, String appKey, String channel) { }
    public void onResume(Context context) { }
    public void onPause(Context context) { }
}
