/*
 * Download-task listener for the player. Each progress event passes the task to the activity's
 * onDownloadTaskChanged, while finished, paused and failed events are received and take no action
 * here.
 */
package com.lannorix.fm.common.player;

import com.lannorix.fm.common.downloadmgr.DownloadTask;

final class PlayerDownloadListener implements com.lannorix.fm.common.downloadmgr.DownloadTaskListener {

  private final PlayerActivity activity;

  PlayerDownloadListener(PlayerActivity activity) {
    this.activity = activity;
  }

  @Override public void onProgress(DownloadTask task) {
    activity.onDownloadTaskChanged(task);
  }

  @Override public void onFinished(DownloadTask task) {
  }

  @Override public void onPaused() {
  }

  @Override public void onFailed(DownloadTask task, Throwable throwable) {
  }
}
