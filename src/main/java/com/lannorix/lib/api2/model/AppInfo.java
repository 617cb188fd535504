package com.lannorix.lib.api2.model;

import android.graphics.drawable.Drawable;

/** An installed app shown on the desktop page: package name, icon and label. */
public class AppInfo {
    private final String packageName;
    private final Drawable icon;
    private final String label;

    public AppInfo(String packageName, Drawable icon, String label) {
        this.packageName = packageName;
        this.icon = icon;
        this.label = label;
    }

    public Drawable getIcon() { return icon; }
    public String getPackageName() { return packageName; }
    public String getLabel() { return label; }
}
