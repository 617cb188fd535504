/*
 * Builds a launcher shortcut off the main thread. It gathers this app's package, icon and label,
 * plus any AppInfo entries from AppInfoUtil, and draws one icon bitmap from them. It then replaces
 * any existing shortcut with the same label and records is_desktop_init in the default
 * preferences. It returns null, so there is no result to handle.
 */
package com.lannorix.fm.activity;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.lib.api2.model.AppInfo;
import com.lannorix.lib.api2.util.BaseAsyncTask;
import com.lannorix.lib.util.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;

final class DesktopInitTask extends BaseAsyncTask {
    final MainActivity activity;

    DesktopInitTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        List<AppInfo> appInfos = new ArrayList<>();

        ApplicationInfo appInfo = this.activity.getApplicationInfo();
        String pkg = appInfo.packageName;
        Drawable icon = appInfo.loadIcon(this.activity.getPackageManager());
        String label = appInfo.loadLabel(this.activity.getPackageManager()).toString();
        AppInfo selfInfo = new AppInfo(pkg, icon, label);
        // This app's own entry is always first in the list given to createShortcutIcon, and extra
        // apps follow in the order AppInfoUtil returns them.
        appInfos.add(selfInfo);

        List<AppInfo> extraApps = AppInfoUtil.getAppInfos(this.activity);
        if (extraApps != null && !extraApps.isEmpty()) {
            appInfos.addAll(extraApps);
        }

        Bitmap iconBitmap = MainActivity.createShortcutIcon(this.activity, appInfos);
        // The existing shortcut is uninstalled before installShortcut so the label is re-created
        // with the freshly drawn bitmap.
        if (MainActivity.hasLauncherShortcut(this.activity, "我的电台")) {
            MainActivity.uninstallShortcut(this.activity, "我的电台");
        }
        MainActivity.installShortcut(this.activity, "我的电台", iconBitmap);
        AppSettings.getInstance();
        // The flag is written only after the install call returns, so an exception earlier in this
        // method leaves it unset.
        AppSettings.getDefaultPrefs().putBoolean("is_desktop_init", true).applyChanges();
        return null;
    }
}
