/*
 * Task callback held by a DeleteTask: when onDone fires, it boxes the stored first and last index
 * into a two-element Integer array and passes it to deleteTask.deleteRange.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.common.downloadmgr.DownloadManager;

final class ProgressTaskCallback
  implements DownloadManager.TaskCallback
{
  final DownloadManagerActivity.DeleteTask deleteTask;
  final int firstIndex;
  final int lastIndex;

  ProgressTaskCallback(DownloadManagerActivity.DeleteTask deleteTask, int firstIndex, int lastIndex)
  {
    this.deleteTask = deleteTask;
    this.firstIndex = firstIndex;
    this.lastIndex = lastIndex;
  }

  @Override
  public final void onDone()
  {
    this.deleteTask.deleteRange(new Integer[] { Integer.valueOf(this.firstIndex), Integer.valueOf(this.lastIndex) });
  }
}
