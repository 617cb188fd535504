package com.lannorix.statistics.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads the distribution channel from the manifest meta-data "UMENG_CHANNEL"; "lannorix" when it is
 * missing.
 */
public final class ChannelHelper {
    private static final String DEFAULT_CHANNEL = "lannorix";
    private static String channel;

    private ChannelHelper() {
    }

    public static synchronized String getChannel(Context context) {
        if (channel == null) {
            String value = null;
            try {
                Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
                if (meta != null && meta.get("UMENG_CHANNEL") != null) {
                    value = String.valueOf(meta.get("UMENG_CHANNEL"));
                }
            } catch (Exception ignored) {
                // no package info: the default channel is used
            }
            channel = TextUtils.isEmpty(value) ? DEFAULT_CHANNEL : value.trim();
        }
        return channel;
    }
}
