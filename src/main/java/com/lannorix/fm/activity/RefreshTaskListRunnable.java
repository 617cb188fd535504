/*
 * Posted by DownloadStateListener: when the handler runs it, it replaces the track adapter's data
 * with the task list captured at creation.
 */
package com.lannorix.fm.activity;

import java.util.List;

final class RefreshTaskListRunnable
  implements Runnable
{
  final DownloadStateListener owner;
  final List tasks;

  RefreshTaskListRunnable(DownloadStateListener owner, List tasks)
  {
    this.owner = owner;
    this.tasks = tasks;
  }

  @Override
  public final void run()
  {
    this.owner.activity.trackAdapter.setData(this.tasks);
  }
}
