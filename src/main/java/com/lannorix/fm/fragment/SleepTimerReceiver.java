/*
 * Updates SettingFragment's auto-exit label from a broadcast carrying the remaining seconds, only
 * while auto exit is enabled in AppSettings.
 */
package com.lannorix.fm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.lib.api2.util.StringUtil;

final class SleepTimerReceiver extends BroadcastReceiver {
    private final SettingFragment fragment;

    SleepTimerReceiver(final SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // A missing extra reads as 0, which formatTime then shows.
        int autoSeconds = intent.getIntExtra("Extra_auto_senconds", 0);
        if (AppSettings.isAutoExitEnabled()) {
            fragment.autoExitValue.setText(StringUtil.formatTime(autoSeconds));
        }
    }
}
