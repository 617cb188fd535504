/*
 * Task callback with an empty onDone. DownloadTaskDialogListener passes it to cancelTask, so a
 * finished cancel triggers nothing here.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.common.downloadmgr.DownloadManager;

final class TaskCompleteCallback
  implements DownloadManager.TaskCallback
{
  final DownloadTaskDialogListener owner;

  TaskCompleteCallback(DownloadTaskDialogListener owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onDone()
  {
  }
}
