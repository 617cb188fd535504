/*
 * Watches whether a home launcher is in front and reacts through runnables that follow
 * MemoryOverlayManager's overlay state. onCreate posts an init runnable to the main-thread
 * handler. The first onStartCommand starts a Timer that checks the top task every 500 ms on its
 * own thread and posts the matching runnable back to that handler. onDestroy cancels the timer,
 * drops posted runnables and hides both overlays.
 */
package com.lannorix.fm.business.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;

import com.lannorix.lib.util.MemoryOverlayManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FloatWindowService extends Service {
    private Timer timer;
    /**
     * Created on the main thread along with the service, so posted runnables run there rather than
     * on the Timer thread.
     */
    private Handler handler = new Handler();

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        this.handler.post(new FloatWindowInitRunnable(this));
        super.onCreate();
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check keeps repeated start commands from scheduling a second timer.
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.scheduleAtFixedRate(new ForegroundCheckTask(), 0, 500);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override // android.app.Service
    public void onDestroy() {
        // The timer is cancelled before pending runnables are cleared, so no further checks are
        // scheduled.
        super.onDestroy();
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.handler.removeCallbacksAndMessages(null);
        MemoryOverlayManager.hideMemoryOverlay(getApplicationContext());
        MemoryOverlayManager.hideLoadingOverlay(getApplicationContext());
    }

    final class ForegroundCheckTask extends TimerTask {
        final FloatWindowService service = FloatWindowService.this;

        private ForegroundCheckTask() {
        }

        @Override // java.util.TimerTask
        public final void run() {
            // checks whether a home launcher is the top task
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = ((ActivityManager) FloatWindowService.this.getSystemService("activity")).getRunningTasks(1);
            List<String> homes = new ArrayList<>();
            PackageManager packageManager = FloatWindowService.this.getPackageManager();
            Intent homeIntent = new Intent("android.intent.action.MAIN");
            homeIntent.addCategory("android.intent.category.HOME");
            // Every activity that resolves the HOME intent counts, so all installed launchers are
            // recognised.
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfos != null) {
                for (ResolveInfo ri : resolveInfos) {
                    homes.add(ri.activityInfo.packageName);
                }
            }
            // True only when the top task's activity belongs to a launcher package; a missing task
            // list or top activity gives false.
            boolean runningForeground = runningTaskInfos != null && !runningTaskInfos.isEmpty()
                    && runningTaskInfos.get(0).topActivity != null
                    && homes.contains(runningTaskInfos.get(0).topActivity.getPackageName());
            // Launcher in front with the overlay hidden posts the nested init. Launcher gone with
            // the overlay shown posts a refresh. Launcher in front with the overlay shown posts an
            // update. The fourth case posts nothing.
            if (runningForeground && !MemoryOverlayManager.isOverlayShowing()) {
                FloatWindowService.this.handler.post(new FloatWindowNestedInitRunnable(this));
            } else if (!runningForeground && MemoryOverlayManager.isOverlayShowing()) {
                FloatWindowService.this.handler.post(new FloatWindowRefreshRunnable(this));
            } else if (runningForeground && MemoryOverlayManager.isOverlayShowing()) {
                FloatWindowService.this.handler.post(new FloatWindowUpdateRunnable(this));
            }
        }
    }
}
