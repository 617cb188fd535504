/*
 * Deletes a download task's track record from the task store by track id; the manager's task lists
 * are not changed here.
 */
package com.lannorix.fm.common.downloadmgr;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

final class TaskDeleteRunnable implements Runnable {
    final DownloadManager downloadManager;
    final DownloadTask task;

    TaskDeleteRunnable(DownloadManager downloadManager, DownloadTask task) {
        this.downloadManager = downloadManager;
        this.task = task;
    }

    @Override
    public final void run() {
        Track deletingTrack = task.getTrack();
        // A task without a track has no id to delete by, so the store is left alone.
        if (deletingTrack != null) {
            downloadManager.taskStore.deleteTrackById(deletingTrack.getId());
        }
        new StringBuilder().append(DownloadManager.TAG).append("  remove ")
                .append(downloadManager.allTasks.size()).append("ok");
        Album deletingAlbum = task
                .getAlbum();
        if (deletingTrack != null && deletingAlbum != null && deletingAlbum.getId() == -123) {
            deletingTrack.getAlbumId();
        }
    }
}
