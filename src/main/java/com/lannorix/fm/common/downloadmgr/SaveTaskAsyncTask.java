/*
 * Saves a task's track and album in the background, then in the post-execute step registers the
 * task with the manager and starts the manager if it is not running.
 */
package com.lannorix.fm.common.downloadmgr;

import com.lannorix.lib.api2.util.BaseAsyncTask;

/**
 * 将下载任务的信息保存进数据库。
 */
final class SaveTaskAsyncTask extends BaseAsyncTask {
    final DownloadManager downloadManager;
    final DownloadTask task;

    SaveTaskAsyncTask(DownloadManager downloadManager, DownloadTask task) {
        super();
        this.downloadManager = downloadManager;
        this.task = task;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        // The save finishes before onPostExecute queues the task, so the stored record exists
        // before the task can be picked up.
        downloadManager.taskStore.saveTrackAndAlbum(task.getTrack(), task.getAlbum());
        return null;
    }

    /**
     * 将任务添加到队列中，如果下载线程未运行则开始下载.
     */
    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        // allTasks and waitingQueue are both kept free of duplicates.
        if (!downloadManager.allTasks.contains(task)) {
            downloadManager.allTasks.add(task);
        }

        downloadManager.waitingQueue.addTask(task);

        // Queuing alone does not start any work; startDownloading is called only when the manager
        // is not already alive.
        if (!downloadManager.isAlive()) {
            downloadManager.startDownloading();
        }

    }
}
