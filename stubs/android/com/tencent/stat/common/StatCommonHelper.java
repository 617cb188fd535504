// Stand-in for the Tencent MTA statistics SDK, which no registry serves: only the display-metrics helper, read from the context's resources.
package com.tencent.stat.common;

import android.content.Context;
import android.util.DisplayMetrics;

public class StatCommonHelper {
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
