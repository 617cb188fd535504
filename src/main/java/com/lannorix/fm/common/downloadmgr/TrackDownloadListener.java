/*
 * Receives one track's download events and passes them on. Progress reaches the manager's
 * listeners, the event bus, observers and a broadcast, all under the manager's lock. Finishing
 * reports each album's download once, writes DONE on the cached executor and hands the task to
 * completeTask. Failure checks the network and storage, moves a downloading task to the paused
 * list, broadcasts the error and stores FAILED. Pausing only stores PAUSE.
 */
package com.lannorix.fm.common.downloadmgr;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteFullException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.common.downloadmgr.exception.StorageFullException;
import com.lannorix.fm.common.util.PreferenceUtil;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import de.greenrobot.event.EventBus;

/**
 * 定义声音下载的各种事件的监听器.
 */
final class TrackDownloadListener implements DownloadTaskListener {
    final DownloadManager downloadManager;
    /**
     * Set when the listener is built; onPaused, the progress intent and the once-per-album report
     * use these rather than the task passed in.
     */
    final Track track;
    final Album album;

    TrackDownloadListener(DownloadManager downloadManager, Track track,
                          Album album) {
        this.downloadManager = downloadManager;
        this.track = track;
        this.album = album;
    }

    @Override
    public final void onProgress(DownloadTask task) {

        // The lock is held for every notification, so code that synchronizes on the same lock
        // cannot interleave with one progress round.
        synchronized (downloadManager.lock) {
            if (downloadManager.listeners != null) {
                for (DownloadManager.DownloadListener l : downloadManager.listeners) {
                    if (l != null) {
                        l.onTaskStarted();
                    }
                }
            }
            // The intent carries type 0 and this listener's track id; it is sent last, after the
            // event bus and the observers have seen the task.
            Intent intent = new Intent(
                    "com.lannorix.fm.download.DownloadService.UpdateUi.DownloadProcess");
            intent.putExtra("type", 0);
            intent.putExtra("data_track_id", track.getId());
            EventBus.getDefault().post(task);

            // notify observers
            for (DownloadTaskListener observer : downloadManager.observers) {
                observer.onProgress(task);
            }

            new StringBuilder().append(DownloadManager.TAG)
                    .append(" updateProcess method was called. and the task is :")
                    .append(task.getTrack()).append(" speed : 【").append(task.getSpeed())
                    .append("kbps | ").append(task.getDownloadedBytes())
                    .append(" / ").append(task.getTotalSize()).append("】  progress : ")
                    .append(task.getProgress());

            downloadManager.context.sendBroadcast(intent);

        }
    }

    @Override
    public final void onPaused() {
        // A full database is logged and ignored, so pausing never fails on storage.
        try {
            downloadManager.taskStore.updateTrackStatus(track,
                    DownloadTask.TaskState.PAUSE.code);
        } catch (SQLiteFullException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFinished(
            final DownloadTask task) {

        Context context = downloadManager.context;
        // 每个专辑的下载只上报一次
        boolean downloaded = context.getSharedPreferences("config",
                Context.MODE_PRIVATE).getInt(album.getId() + "1", 0) != 0;
        if (track != null && !downloaded) {
            ApiClientProvider
                    .createClient()
                    .reportDownload(LannoRixApplication.getInstance(),
                            track.getId(), album.getId());
            PreferenceUtil.setInt(downloadManager.context, album.getId() + "1", 1);
        }

        // DONE is written later on the executor while completeTask runs right away here, so the
        // two steps are not ordered against each other.
        downloadManager.cachedExecutor.submit(new DoneStatusRunnable(this, task));
        downloadManager.completeTask(task);
    }

    /**
     * 在任务下载失败后，如果该任务正在下载，则将其从下载列表中移到暂停列表
     */
    @Override
    public final void onFailed(final DownloadTask task, Throwable t) {
        // The network counts as connected if any network reports CONNECTED; a missing service or
        // null array leaves it false.
        boolean connected = false;
        ConnectivityManager conn = (ConnectivityManager) downloadManager.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo[] infos = conn.getAllNetworkInfo();
            if (infos != null) {
                for (int k = 0; k < infos.length; k++) {
                    if (infos[k].getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        break;
                    }
                }
            }
        }
        if (!connected) {
            // With no network, every task is paused, not just this one.
            downloadManager.pauseAll();
            Toast.makeText(downloadManager.context, "没有连接网络，暂停下载", Toast.LENGTH_LONG).show();
        }
        // sdcard剩余内存大小信息toast提示
        if (t != null && t instanceof StorageFullException) {
            Toast.makeText(downloadManager.context, "存储空间不足，节目下载失败。", Toast.LENGTH_LONG)
                    .show();
        }

        // A task not in downloadingTasks skips the broadcast and FAILED write, but the observers
        // below still get onFailed.
        if (downloadManager.downloadingTasks.contains(task)) {
            // The task in memory becomes PAUSE, while the store records FAILED below.
            task.setState(DownloadTask.TaskState.PAUSE);
            downloadManager.pausedTasks.add(task);
            downloadManager.downloadingTasks.remove(task);
            Intent intent = new Intent(
                    "com.lannorix.fm.download.DownloadService.UpdateUi");
            intent.putExtra("type", 9);
            intent.putExtra("data_track", task.getTrack());
            intent.putExtra("data_album", task.getAlbum());
            // A null cause sends an empty error string.
            intent.putExtra("error_info", t == null ? "" : t.getMessage());
            downloadManager.context.sendBroadcast(intent);

            try {
                downloadManager.taskStore.updateTrackStatus(task.getTrack(),
                        DownloadTask.TaskState.FAILED.code);
            } catch (SQLiteFullException e) {
                e.printStackTrace();
            }
        }

        for (DownloadTaskListener observer : downloadManager.observers) {
            observer.onFailed(task, t);
        }

    }

}
