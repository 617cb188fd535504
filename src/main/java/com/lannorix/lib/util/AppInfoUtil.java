package com.lannorix.lib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.lannorix.lib.api2.model.AppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Looks up other installed apps.
 */
public final class AppInfoUtil {

    /**
     * The other launchable apps that declare themselves audio apps (Android 8 and later), in
     * launcher order, each app once. This app itself is left out.
     */
    public static List<AppInfo> getAppInfos(Context context) {
        List<AppInfo> result = new ArrayList<AppInfo>();
        if (Build.VERSION.SDK_INT < 26) {
            return result;
        }
        PackageManager pm = context.getPackageManager();
        Set<String> seen = new HashSet<String>();
        seen.add(context.getPackageName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            ApplicationInfo app = info.activityInfo.applicationInfo;
            if (app.category == ApplicationInfo.CATEGORY_AUDIO && seen.add(app.packageName)) {
                result.add(new AppInfo(app.packageName, app.loadIcon(pm), app.loadLabel(pm).toString()));
            }
        }
        return result;
    }
}
