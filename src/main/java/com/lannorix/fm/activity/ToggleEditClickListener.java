/*
 * Passes each click to the static DownloadManagerActivity.toggleAllDownloads with the activity it
 * was built with; it keeps no state of its own.
 */
package com.lannorix.fm.activity;

import android.view.View;

/**
 * The start/pause-all button of the download task list.
 */
final class ToggleEditClickListener
  implements View.OnClickListener
{
  final DownloadManagerActivity activity;

  ToggleEditClickListener(DownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    DownloadManagerActivity.toggleAllDownloads(this.activity);
  }
}
