/*
 * Stores only whether auto exit is enabled: any nonzero time, such as 30 or -1, enables it, and 0
 * disables it. Received broadcasts are ignored.
 */
package com.lannorix.fm.business.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannorix.fm.business.cache.AppSettings;

public class AutoExitReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
    }

    public static void setAutoExit(int autoTime) {
        AppSettings.getInstance().setAutoExitEnabled(autoTime != 0);
    }
}
