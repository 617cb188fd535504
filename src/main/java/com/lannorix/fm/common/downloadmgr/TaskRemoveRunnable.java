/*
 * Removes one download task from wherever it is held. It checks the downloading tasks first, then
 * the waiting queue, then the paused tasks. At the first match it drops the task from that place,
 * calls the callback, removes the task from allTasks and refreshes listeners. A task found in none
 * of the three gets no callback and no notification.
 */
package com.lannorix.fm.common.downloadmgr;

final class TaskRemoveRunnable implements Runnable {
    final DownloadManager downloadManager;
    final DownloadTask task;
    final DownloadManager.TaskCallback callback;

    TaskRemoveRunnable(DownloadManager downloadManager,
                       DownloadTask task, DownloadManager.TaskCallback wfCallback) {
        this.downloadManager = downloadManager;
        this.task = task;
        this.callback = wfCallback;
    }

    @Override
    public final void run() {

        // 如果任务正在下载，先停止，然后再删除
        int indexTrackDownloading = downloadManager.downloadingTasks.indexOf(task);

        // Only a downloading task needs cancel(); waiting and paused tasks below are simply taken
        // off their lists.
        if (indexTrackDownloading >= 0) {
            task.cancel();
            downloadManager.downloadingTasks.remove(task);
            if (callback != null) {
                callback.onDone();
            }
            removeTaskAndNotify();
            return;
        }

        // 如果任务在等待队列中，则移除该任务
        for (int i = 0; i < downloadManager.waitingQueue.size(); i++) {
            DownloadTask waitingTask = downloadManager.waitingQueue
                    .getTask(i);
            if (waitingTask != null && waitingTask.equals(task)) {
                downloadManager.waitingQueue.removeTask(task);
                if (callback != null) {
                    callback.onDone();
                }
                removeTaskAndNotify();
                return;
            }
        }

        // 如果任务是在暂停队列中
        int indexTrackPausing = downloadManager.pausedTasks.indexOf(task);
        if (indexTrackPausing >= 0) {
            downloadManager.pausedTasks.remove(task);
            if (callback != null) {
                callback.onDone();
            }
            removeTaskAndNotify();
            return;
        }
    }

    /**
     * 将任务从allTask中删除，并通知界面
     */
    private void removeTaskAndNotify() {

        //如果allTasks中存在这个任务，删除。然后发起ui通知
        if (downloadManager.allTasks.remove(task)) {
            // 刷新界面
            if (downloadManager.listeners != null) {
                // Listeners hear about it only when allTasks really held the task, so removing the
                // same task a second time stays silent.
                for (DownloadManager.DownloadListener l : downloadManager.listeners) {
                    if (l != null) {
                        task.getTrack();
                        task.getAlbum();
                        l.onDataChanged();
                    }
                }
            }
        }
    }
}
