/*
 * Restores stored download tasks into a DownloadManager at startup, run on its cachedExecutor.
 * Finished tasks go into the albums; others become fresh tasks, waiting on Wi-Fi with
 * auto-download allowed and paused otherwise. It then broadcasts type 13, calls the refresh
 * listener and starts the manager's thread.
 */
package com.lannorix.fm.common.downloadmgr;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.cache.AppSettings;

import java.util.List;

final class OldDataLoadTask implements Runnable {
    final DownloadManager manager;

    OldDataLoadTask(DownloadManager downloadManager) {
        manager = downloadManager;
    }

    @Override
    public final void run() {

        // sFlagPrimary stays false only while the load runs.
        AppSettings.sFlagPrimary = false;
        List<DownloadTask> listdata = manager.taskStore.loadTasks();
        for (DownloadTask task : listdata) {
            if (DownloadTask.TaskState.DONE.equals(task.getState())) {
                manager.addCompletedTask(task);
            } else {
                AppSettings.getInstance();
                boolean doNotWifiAutoDown = AppSettings.getDefaultPrefs().getBoolean("do_not_wifi_auto_down", false);

                DownloadTask taskVer2 = manager.createTask(task.getTrack(), task.getAlbum());

                // Paused when do_not_wifi_auto_down is on or the network is not Wi-Fi.
                if (doNotWifiAutoDown || LannoRixApplication.getInstance().getNetworkType() != ConnectivityManager.TYPE_WIFI) {
                    taskVer2.setState(DownloadTask.TaskState.PAUSE);
                    manager.pausedTasks.add(taskVer2);
                } else {
                    taskVer2.setState(DownloadTask.TaskState.WAITING);
                    manager.waitingQueue.addTask(taskVer2);
                }

                if (!manager.allTasks.contains(taskVer2)) manager.allTasks.add(taskVer2);
            }
        }
        AppSettings.sFlagPrimary = true;
        Intent intent = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
        intent.putExtra("type", 13);
        manager.context.sendBroadcast(intent);
        new StringBuilder(" ").append(DownloadManager.TAG).append("send message .. old data load ing .");

        if (manager.refreshListener != null) {
            manager.refreshListener.onDataLoaded();
        }

        // startDownloading also ignores a thread that has already been started.
        if (!manager.isAlive()) manager.startDownloading();
    }
}
