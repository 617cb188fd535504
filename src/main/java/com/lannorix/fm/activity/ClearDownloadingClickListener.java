/*
 * When clicked, starts the activity's DeleteTask on a newly created cached thread pool, so the
 * deletion runs off the UI thread and the handler returns at once.
 */
package com.lannorix.fm.activity;

import android.view.View;

import java.util.concurrent.Executors;

final class ClearDownloadingClickListener
  implements View.OnClickListener
{
  final DownloadManagerActivity activity;

  ClearDownloadingClickListener(DownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // A new executor is created on every click rather than shared.
    this.activity.new DeleteTask().execute(Executors.newCachedThreadPool(), new Void[0]);
    String tag = this.activity.activityName;
    new StringBuilder().append(this.activity.activityName).append("  after    DeleteDownloading");
  }
}
