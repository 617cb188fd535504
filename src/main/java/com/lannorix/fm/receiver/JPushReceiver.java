/*
 * Forwards each broadcast it receives to MainActivity, copying all of the intent's extras into the
 * launch intent. Before that it reads the top running task's package and class names.
 */
package com.lannorix.fm.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lannorix.fm.activity.MainActivity;

public class JPushReceiver extends BroadcastReceiver {

	private Context context;

	@Override
	public void onReceive(Context context, Intent i) {
		this.context = context;
		Bundle bundle = i.getExtras();
		String debugString = "onReceive - " + i.getAction() + ", extras: "
				+ bundleToString(bundle);



		ActivityManager mActivityManager = (ActivityManager) this.context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningTasks(1) returns at most the topmost task. An empty list skips the lookup.
		java.util.List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
		// the app has no task when the message is opened while it is not running
		if (!tasks.isEmpty()) {
			ActivityManager.RunningTaskInfo rti = tasks.get(0);
			String pkg = "pkg:" + rti.topActivity.getPackageName();
			String myPkg = "my  pkg:" + this.context.getPackageName();
			String cls = "cls:" + rti.topActivity.getClassName();
		}

		// open the main screen with the push extras
		 Intent m = new Intent(context, MainActivity.class);
		 // NEW_TASK is required to start an activity from a receiver context.
		 m.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 m.putExtras(bundle);
		 context.startActivity(m);

	}

	/**
	 * Builds one "key:…, value:…" line per bundle key. Bundle.getString returns null for values
	 * that are not Strings, so those print as null.
	 */
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
		}
		return sb.toString();
	}

}
