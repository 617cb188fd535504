/*
 * Bridges DownloadManager's data-loaded event to the UI by posting the activity's shared
 * refreshRunnable to its handler, instead of touching views on the calling thread.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.common.downloadmgr.DownloadManager;

final class DownloadStateCallback
  implements DownloadManager.RefreshListener
{
  final DownloadManagerActivity activity;

  DownloadStateCallback(DownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDataLoaded()
  {
    this.activity.handler.post(this.activity.refreshRunnable);
  }
}
