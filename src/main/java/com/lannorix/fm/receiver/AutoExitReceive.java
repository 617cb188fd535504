/*
 * Schedules a one-shot wall-clock alarm whose broadcast comes back to this receiver, which then
 * clears app state and re-initialises it through AppHelper. setAutoExit also stores in AppConfig
 * whether an alarm is pending.
 */
package com.lannorix.fm.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannorix.fm.AppHelper;
import com.lannorix.fm.AppConfig;

public class AutoExitReceive extends BroadcastReceiver {

	public AutoExitReceive() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent i) {
		AppHelper.clearState();
		// Init is given the application context, not the receiver's own context.
		AppHelper.init(context.getApplicationContext());
	}

	public static void setAutoExit(Context ctx, int seconds) {
		AlarmManager am = (AlarmManager) ctx
				.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(ctx, AutoExitReceive.class);
		// Request code 0 and the same explicit intent give an equal PendingIntent on every call,
		// so cancel in the zero case matches an alarm set earlier here.
		PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, i, 0);

		if (seconds == 0) {
			am.cancel(pi);
		} else {
			// For example, seconds = 90 fires 90000 ms from now. RTC alarms do not wake a sleeping
			// device.
			am.set(AlarmManager.RTC, System.currentTimeMillis()
					+ seconds * 1000, pi);
		}
		AppConfig.getInstance(ctx).setAutoExitEnabled(seconds != 0);
	}

	public static void cancelAutoExit(Context ctx) {
		setAutoExit(ctx, 0);
	}

}
