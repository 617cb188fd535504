/*
 * On click, runs DownloadManagerActivity's DeleteTask on a fresh cached thread pool, the same
 * action ClearDownloadingClickListener starts.
 */
package com.lannorix.fm.activity;

import android.view.View;

import java.util.concurrent.Executors;

final class DownloadManagerDeleteClickListener
  implements View.OnClickListener
{
  final DownloadManagerActivity activity;

  DownloadManagerDeleteClickListener(DownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.new DeleteTask().execute(Executors.newCachedThreadPool(), new Void[0]);
  }
}
