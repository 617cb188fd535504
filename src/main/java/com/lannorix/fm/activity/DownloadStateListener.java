/*
 * Relays DownloadManager events to DownloadManagerActivity by posting work to its handler. Outside
 * album mode, the data-changed, started and completed events first read the task list and post a
 * runnable that hands it to the track adapter. Every event, failed included, then posts
 * refreshRunnable. Because both posts go to the same handler in that order, the adapter holds the
 * new data before the refresh runs.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.common.downloadmgr.DownloadTask;
import com.lannorix.fm.common.downloadmgr.DownloadManager;

import java.util.List;

final class DownloadStateListener
  implements DownloadManager.DownloadListener
{
  final DownloadManagerActivity activity;

  DownloadStateListener(DownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDataChanged()
  {
    if (!this.activity.isAlbumMode())
    {
      // The list is fetched on the event's thread and carried into the runnable.
      List<DownloadTask> tasks = this.activity.downloadController.getDownloadTaskList();
      this.activity.handler.post(new RefreshTaskListRunnable(this, tasks));
    }
    this.activity.handler.post(this.activity.refreshRunnable);
  }

  @Override
  public final void onTaskCompleted()
  {
    if (!this.activity.isAlbumMode())
    {
      List<DownloadTask> tasks = this.activity.downloadController.getDownloadTaskList();
      this.activity.handler.post(new RefreshTaskListOnCompleteRunnable(this, tasks));
    }
    this.activity.handler.post(this.activity.refreshRunnable);
  }

  @Override
  public final void onTaskFailed()
  {
    // A failure posts only the refresh and does not re-read the task list.
    this.activity.handler.post(this.activity.refreshRunnable);
  }

  @Override
  public final void onTaskStarted()
  {
    if (!this.activity.isAlbumMode())
    {
      List<DownloadTask> tasks = this.activity.downloadController.getDownloadTaskList();
      this.activity.handler.post(new RefreshTaskListOnStartRunnable(this, tasks));
    }
    this.activity.handler.post(this.activity.refreshRunnable);
  }
}
