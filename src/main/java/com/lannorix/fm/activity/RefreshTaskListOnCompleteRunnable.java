/*
 * Holds a task list given at construction and, when run, sets that same list on the track adapter
 * of the owning listener's activity.
 */
package com.lannorix.fm.activity;

import java.util.List;

/**
 * Same as RefreshTaskListRunnable; posted when a task completes.
 */
final class RefreshTaskListOnCompleteRunnable
  implements Runnable
{
  final DownloadStateListener owner;
  final List tasks;

  RefreshTaskListOnCompleteRunnable(DownloadStateListener owner, List tasks)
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
