/*
 * On its first start, runs HomeCheckTask every 500 ms on a Timer. isHome reports whether the top
 * running task belongs to any package that resolves the HOME intent. onDestroy cancels the timer
 * and clears everything posted to the Handler.
 */
package com.lannorix.fm.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class FloatWindowService extends Service {

    Handler handler = new Handler();

    private Timer timer;

    // 当前前台应用是否为桌面
    boolean isHome() {
        // The list of home packages is rebuilt on every call. The method returns false when there
        // is no running task or no top activity.
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
                .getRunningTasks(1);
        List<String> homePackages = new ArrayList<String>();
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            homePackages.add(info.activityInfo.packageName);
        }
        return runningTasks != null && !runningTasks.isEmpty() && runningTasks.get(0).topActivity != null
                && homePackages.contains(runningTasks.get(0).topActivity.getPackageName());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        timer = null;
        // A null token removes every callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check makes repeated startService calls reuse the single timer instead of
        // adding schedules.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new HomeCheckTask(this), 0, 500);//0.5秒检测一次
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
