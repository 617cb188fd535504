/*
 * On create, finds the app's uid and builds the /proc tcp_rcv path for it. It then prepares the
 * traffic files through FileUtils and sets flag_path.txt to "2" when it reads as null. Finally it
 * posts TrafficRunnable after 30 s, and onDestroy removes that callback. The uid, path and text
 * fields are static, so they are shared with any code that reads them.
 */
package com.lannorix.fm.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;

import com.lannorix.fm.util.FileUtils;

public class NetTrafficStatService extends Service {

	public static String trafficText;
	public static int uid;
	/**
	 * The static initialiser runs while uid is still 0, so onCreate rebuilds the path after
	 * loadUid.
	 */
	public static String tcpRcvPath = "/proc/uid_stat/" + uid + "/tcp_rcv";
	public Handler handler = new Handler();
	String label;
	public Context context;

	/**
	 * Built with the service instance when the object is constructed. It first runs 30000 ms after
	 * onCreate.
	 */
	Runnable trafficTask = new TrafficRunnable(this);

	@Override
	public void onCreate() {
		super.onCreate();
		context = this.getApplicationContext();
		uid = loadUid();
		tcpRcvPath = "/proc/uid_stat/" + uid + "/tcp_rcv";
		FileUtils.createFile("wifi_day_traff.txt");
		FileUtils.createFile("wifi_months_traff.txt");
		FileUtils.createFile("Mobile_day_traff.txt");
		FileUtils.createFile("3G_day_traff.txt");
		FileUtils.createFile("backup_last_data.txt");
		FileUtils.createFile("flag_path.txt");

		FileUtils.checkFile("wifi_day_traff.txt");
		FileUtils.checkFile("Mobile_day_traff.txt");

		FileUtils.clearFile("backup_last_data.txt");
		FileUtils.clearFile("3G_day_traff.txt");
		FileUtils.clearFile("wifi_months_traff.txt");

		// "2" is the same no-network value that NetTraffReceiver writes to this file.
		if (FileUtils.readFile("flag_path.txt") == null) {
			FileUtils.writeFile("2", "flag_path.txt");
		}
		handler.postDelayed(trafficTask, 30000L);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(trafficTask);
		super.onDestroy();
	}

	/**
	 * Looks up this package's uid. If the package is not found, the current static uid is kept and
	 * returned.
	 */
	private int loadUid() {
		PackageManager pm = this.getPackageManager();
		try {
			ApplicationInfo ai = pm.getApplicationInfo("com.lannorix.fm",
					PackageManager.GET_META_DATA);
			uid = ai.uid;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return uid;
	}

}
