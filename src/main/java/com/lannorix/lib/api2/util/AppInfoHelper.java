package com.lannorix.lib.api2.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.lannorix.statistics.util.ChannelHelper;

/**
 * Facts about the installed app and device: channel, version, device id, last known location.
 */
public final class AppInfoHelper {
    private AppInfoHelper() {
    }

    /** The distribution channel of this build (manifest meta-data "UMENG_CHANNEL"). */
    public static String getChannel(Context context) {
        return ChannelHelper.getChannel(context);
    }

    public static String getChannelName(Context context) {
        return getChannel(context);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The version code as text. */
    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    /** Version, channel and device id in one line, as shown on the about page. */
    public static String getAppInfo(Context context) {
        return getVersionName(context) + "(" + getAppVersion(context) + ") " + getChannel(context) + " "
                + getDeviceId(context);
    }

    /** Settings.Secure.ANDROID_ID, or "" when the device gives none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static void setLatitude(Context context, double latitude) {
        context.getSharedPreferences("location", Context.MODE_PRIVATE).edit().putString("latitude", String.valueOf(latitude)).apply();
    }

    public static void setLongitude(Context context, double longitude) {
        context.getSharedPreferences("location", Context.MODE_PRIVATE).edit().putString("longitude", String.valueOf(longitude)).apply();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
