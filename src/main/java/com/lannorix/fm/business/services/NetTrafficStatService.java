/*
 * Prepares the traffic cache files and this app's uid-based /proc path, then posts
 * NetTrafficStatRunnable to the main-thread handler to run five seconds after creation. The uid
 * and path are static and shared. flag_path.txt is also written by NetTraffReceiver, and it
 * defaults here to 2, the value that receiver writes when no network is connected.
 */
package com.lannorix.fm.business.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;

import com.lannorix.lib.util.FileCacheUtils;

public class NetTrafficStatService extends Service {
    public static String statusLabel;
    public static int uid;
    /**
     * Built at class load, while uid is still 0; onCreate rebuilds it with the real uid.
     */
    public static String tcpRcvPath = ("/proc/uid_stat/" + uid + "/tcp_rcv");
    public Context context;
    String pendingPath;
    public Handler handler = new Handler();
    Runnable statsRunnable = new NetTrafficStatRunnable(this);

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        this.context = getApplicationContext();
        uid = getAppUid();
        tcpRcvPath = "/proc/uid_stat/" + uid + "/tcp_rcv";
        FileCacheUtils.createCacheFile("wifi_day_traff.txt");
        FileCacheUtils.createCacheFile("wifi_months_traff.txt");
        FileCacheUtils.createCacheFile("Mobile_day_traff.txt");
        FileCacheUtils.createCacheFile("3G_day_traff.txt");
        FileCacheUtils.createCacheFile("backup_last_data.txt");
        FileCacheUtils.createCacheFile("flag_path.txt");
        FileCacheUtils.initCacheWithDate("wifi_day_traff.txt");
        FileCacheUtils.initCacheWithDate("Mobile_day_traff.txt");
        FileCacheUtils.initCacheWithZero("backup_last_data.txt");
        FileCacheUtils.initCacheWithZero("3G_day_traff.txt");
        FileCacheUtils.initCacheWithZero("wifi_months_traff.txt");
        if (FileCacheUtils.readCacheLine("flag_path.txt") == null) {
            FileCacheUtils.writeCacheFile("2", "flag_path.txt");
        }
        // The runnable is posted once here, and onDestroy removes it if it is still pending.
        this.handler.postDelayed(this.statsRunnable, 5000);
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override // android.app.Service
    public void onDestroy() {
        this.handler.removeCallbacks(this.statsRunnable);
        super.onDestroy();
    }

    /**
     * Looks up the uid of package com.lannorix.fm with flag 128, GET_META_DATA. If the package is
     * not found, it returns the previous static uid, which starts at 0.
     */
    private int getAppUid() {
        PackageManager pm = getPackageManager();
        try {
            uid = pm.getApplicationInfo("com.lannorix.fm", 128).uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return uid;
    }
}
