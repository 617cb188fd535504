/*
 * Adapter change listener: each onChanged call re-runs DownloadManagerActivity.updateEditBar so
 * the edit bar follows adapter changes.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.adapters.AdapterChangeListener;

final class DownloadManagerRefreshListener
  implements AdapterChangeListener
{
  final DownloadManagerActivity activity;

  DownloadManagerRefreshListener(DownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onChanged()
  {
    this.activity.updateEditBar();
  }
}
