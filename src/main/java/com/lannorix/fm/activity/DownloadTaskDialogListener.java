/*
 * Acts on the choice made in a download task's dialog. Item 0 pauses an active task, resumes a
 * paused one or re-queues a failed one; item 1 cancels it. The task is looked up by the stored
 * position at choice time, and a null task does nothing. Any non-null task ends with the track
 * adapter redrawn.
 */
package com.lannorix.fm.activity;

import android.content.DialogInterface;

import com.lannorix.fm.common.downloadmgr.DownloadTask;

final class DownloadTaskDialogListener
  implements DialogInterface.OnClickListener
{
  final DownloadManagerActivity activity;
  final int position;

  DownloadTaskDialogListener(DownloadManagerActivity activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    DownloadTask task = this.activity.trackAdapter.getTask(this.position);
    if (task != null)
    {
      switch (which)
      {
      case 0:
      {
        DownloadTask.TaskState state = task.getState();
        // WAITING, INIT and DOWNING count as active and are paused. PAUSE resumes through
        // retryTask. Any other state takes no action.
        switch (state)
        {
        case WAITING:
        case INIT:
        case DOWNING:
          this.activity.downloadController.pauseTask(task, true);
          break;
        case FAILED:
          // A failed task is first queued again with its own track and album, then retried.
          this.activity.downloadController.downloadTrack(task.getTrack(), task.getAlbum());
          this.activity.downloadController.retryTask(task);
          break;
        case PAUSE:
          this.activity.downloadController.retryTask(task);
          break;
        default:
          break;
        }
        break;
      }
      case 1:
        // TaskCompleteCallback's onDone is empty, so nothing more runs once the cancel finishes.
        this.activity.downloadController.cancelTask(task, new TaskCompleteCallback(this));
        break;
      default:
        break;
      }
      this.activity.trackAdapter.notifyDataSetChanged();
    }
  }
}
