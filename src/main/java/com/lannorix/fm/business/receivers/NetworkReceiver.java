/*
 * Reacts to connectivity broadcasts by steering downloads, playback and pending album syncs. A
 * wifi connection cycles all downloads unless the user has exited. A switch to mobile pauses
 * downloads; for streamed playback without mobile permission it also pauses the player and tells
 * the user, through NetWorkChangeActivity when the app is in front or a notification otherwise.
 * Any established connection then flushes the album_ids preference through syncAlbum. Losing wifi
 * pauses downloads, and debugMode follows whether a network is connected.
 */
package com.lannorix.fm.business.receivers;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.NetWorkChangeActivity;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.common.util.PreferenceUtil;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.player.PlayerEngine;

import java.util.List;

public class NetworkReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkReceiver.class.getSimpleName();
    /**
     * Static, so the previous network type is shared by every instance of this receiver. The value
     * -1 means no type seen yet, so the first mobile connection always counts as a change.
     */
    private static int lastNetworkType = -1;
    private LannoRixApplication app;
    private DownloadManager downloadManager;
    private Context mContext;
    private AppSettings settings;

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // The fields are refreshed on every broadcast, since isAppInForeground reads mContext.
        this.app = LannoRixApplication.getInstance();
        this.downloadManager = DownloadService.getManager(this.app);
        this.settings = AppSettings.getInstance();
        this.mContext = context;
        if (context != null && intent != null) {
            NetworkInfo networkinfo = ((ConnectivityManager) this.mContext.getSystemService("connectivity")).getActiveNetworkInfo();
            // With no active network, only the foreground check runs; flags, downloads and
            // lastNetworkType stay as they are.
            if (networkinfo == null) {
                isAppInForeground();
            } else {
                if (networkinfo.isConnected()) {
                    LannoRixApplication.debugMode = true;
                    if (1 == networkinfo.getType()) {
                        new StringBuilder().append(TAG).append(" TEST NETWORK  WIFI CONNECTED mDownloadManager == ").append(this.downloadManager);
                        DownloadManager receveDownloadManager = DownloadService.getManager(LannoRixApplication.getInstance());
                        // Both checks must agree: the broadcast says wifi, and the application's
                        // own network type is also 1. Pausing then resuming cycles every download
                        // onto the new link.
                        if (LannoRixApplication.getInstance().getNetworkType() == 1) {
                            if (!AppSettings.getInstance().getDefaultPrefs().getBoolean("has_exited_by_user", false) && receveDownloadManager != null) {
                                receveDownloadManager.pauseAll();
                                receveDownloadManager.resumeAll();
                            }
                        }
                    } else if (networkinfo.getType() == 0 && lastNetworkType != networkinfo.getType()) {
                        new StringBuilder().append(TAG).append(" TEST NETWORK  mobile CONNECTED mDownloadManager == ").append(this.downloadManager);
                        if (this.downloadManager != null) {
                            this.downloadManager.pauseAll();
                        }
                        if (this.app != null) {
                            PlayerEngine pc = this.app.getPlayerControl();
                            // Playback is paused only when a player exists, is playing, is not a
                            // local source, and isMobileDataAllowed returns false.
                            if (pc != null && pc.hasPlayer() && pc.isPlaying() && !pc.isLocalSource() && !LannoRixApplication.isMobileDataAllowed()) {
                                pc.pause();
                                if (isAppInForeground()) {
                                    Intent i = new Intent(this.mContext, NetWorkChangeActivity.class);
                                    // A receiver's context is not an activity, so the new-task
                                    // flag is needed to start one.
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    this.mContext.startActivity(i);
                                } else {
                                    NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                                    mBuilder.setContentTitle("示例电台为了保护您的流量，已经暂停播放").setContentText("点击你进入操作。").setSmallIcon(R.drawable.ic_launcher);
                                    mBuilder.setAutoCancel(true);
                                    Intent startPlayerAct = new Intent(context, PlayerActivity.class);
                                    startPlayerAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startPlayerAct.putExtra("fromWindow", true);
                                    // Tapping notification 500 opens PlayerActivity with
                                    // fromWindow set, and the notification cancels itself on tap.
                                    PendingIntent pintent = PendingIntent.getActivity(context, 0, startPlayerAct, 0);
                                    Notification notification = mBuilder.build();
                                    notification.contentIntent = pintent;
                                    notificationManager.notify(500, notification);
                                }
                            }
                        }
                    }
                    // Pending album ids such as "12,34" are synced one by one, and then the list
                    // is cleared. Each entry must parse as an int; parseInt throws otherwise, and
                    // the list is then left unchanged.
                    String ids = PreferenceUtil.getString(context, "album_ids", "");
                    if (!TextUtils.isEmpty(ids)) {
                        for (String str : ids.split(",")) {
                            ApiClientProvider.getClient().syncAlbum(context, (long) Integer.parseInt(str), (ApiCallback) null);
                        }
                        PreferenceUtil.setString(context, "album_ids", "");
                    }
                } else if (!networkinfo.isConnectedOrConnecting()) {
                    LannoRixApplication.debugMode = false;
                    new StringBuilder().append(TAG).append("  DISCONNECTED  ;==").append(networkinfo.getTypeName());
                    if (1 == networkinfo.getType()) {
                        new StringBuilder().append(TAG).append(" TEST NETWORK  WIFI DISCONNECTED mDownloadManager == ").append(this.downloadManager);
                        if (this.downloadManager != null) {
                            this.downloadManager.pauseAll();
                        }
                    } else if (networkinfo.getType() == 0) {
                        new StringBuilder().append(TAG).append(" TEST NETWORK  mobile DISCONNECTED mDownloadManager == ").append(this.downloadManager);
                    }
                }
                lastNetworkType = networkinfo.getType();
            }
        }
    }

    /**
     * Tests the top task's activity class name against the package name as a prefix. For package
     * com.lannorix.fm, a top class com.lannorix.fm.activity.PlayerActivity gives true. An empty
     * task list leaves an empty class name, which gives false.
     */
    private boolean isAppInForeground() {
        String packageName = this.mContext.getPackageName();
        List<ActivityManager.RunningTaskInfo> allTaskInfos = ((ActivityManager) this.mContext.getSystemService("activity")).getRunningTasks(1);
        String topActivity = "";
        if (!DisplayUtil.isListEmpty(allTaskInfos)) {
            topActivity = allTaskInfos.get(0).topActivity.getClassName();
        }
        if (packageName == null || topActivity == null || !topActivity.startsWith(packageName)) {
            System.out.println("---> isRunningBackGround");
            return false;
        }
        System.out.println("---> isRunningForeGround");
        return true;
    }
}
