// Stand-in for the Umeng analytics SDK, which no registry serves: records nothing and sends nothing; session calls are no-ops.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
