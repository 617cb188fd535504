/*
 * Forwards download progress to PlayerActivity: only onProgress acts, passing each task to
 * onDownloadTaskUpdate, while pause, finish and failure events are dropped.
 */
package com.lannorix.fm.modules.player;

import com.lannorix.fm.common.downloadmgr.DownloadTaskListener;
import com.lannorix.fm.common.downloadmgr.DownloadTask;

final class PlayerDownloadListener implements DownloadTaskListener {
    final PlayerActivity activity;

    PlayerDownloadListener(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    /**
     * No activity update is made for pause, finish or failure.
     */
    @Override
    public final void onPaused() {
    }

    @Override
    public final void onFinished(DownloadTask downloadTask) {
    }

    @Override
    public final void onFailed(DownloadTask downloadTask, Throwable e) {
    }

    @Override
    public final void onProgress(DownloadTask task) {
        activity.onDownloadTaskUpdate(task);
    }
}
