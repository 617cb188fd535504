/*
 * Records DONE for a finished task's track in the task store; TrackDownloadListener.onFinished
 * submits it to the manager's cached executor rather than writing on its own thread.
 */
package com.lannorix.fm.common.downloadmgr;

import android.database.sqlite.SQLiteFullException;

/**
 * 将“下载完成”的消息放到数据库中
 */
final class DoneStatusRunnable implements Runnable {
    final TrackDownloadListener downloadListener;
    final DownloadTask task;

    DoneStatusRunnable(TrackDownloadListener downloadListener,
                       DownloadTask task) {
        this.downloadListener = downloadListener;
        this.task = task;
    }

    @Override
    public final void run() {

        // A full database is only logged here, so the executor task ends normally instead of
        // throwing.
        try {
            downloadListener.downloadManager.taskStore.updateTrackStatus(task.getTrack(),
                    DownloadTask.TaskState.DONE.code);
        } catch (SQLiteFullException e) {
            e.printStackTrace();
        }

    }
}
