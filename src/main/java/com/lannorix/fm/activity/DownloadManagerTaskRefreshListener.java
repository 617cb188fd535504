package com.lannorix.fm.activity;

import com.lannorix.fm.adapters.AdapterChangeListener;

/**
 * Reacts the same way as DownloadManagerRefreshListener: each onChanged call refreshes
 * DownloadManagerActivity's edit bar.
 */
final class DownloadManagerTaskRefreshListener
  implements AdapterChangeListener
{
  final DownloadManagerActivity activity;

  DownloadManagerTaskRefreshListener(DownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onChanged()
  {
    this.activity.updateEditBar();
  }
}
