/*
 * Broadcast receiver that shows the remaining auto-exit time on the settings screen. Each
 * broadcast carries the seconds in the Extra_auto_senconds extra, and the value is 0 when that
 * extra is absent.
 */
package com.lannorix.fm.modules.home.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.lib.api2.util.StringUtil;

final class AutoCountdownReceiver extends BroadcastReceiver {
    final MySettingActivity activity;

    AutoCountdownReceiver(MySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int seconds = intent.getIntExtra("Extra_auto_senconds", 0);
        // The label changes only while AppSettings reports auto exit as enabled. Otherwise the
        // broadcast is read and then ignored.
        if (AppSettings.isAutoExitEnabled()) {
            activity.autoExitText.setText(
                    StringUtil.formatTime(seconds));
        }
    }
}
