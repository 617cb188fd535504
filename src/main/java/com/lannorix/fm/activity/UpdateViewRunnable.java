/*
 * Refreshes DownloadManagerActivity on whatever thread runs it. In album mode it reloads the
 * albums; otherwise it redraws the track list and updates the pause button. Last, it sets the
 * unloaded progress bar's visibility.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.business.cache.AppSettings;

final class UpdateViewRunnable
  implements Runnable
{
  final DownloadManagerActivity activity;

  UpdateViewRunnable(DownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    if (this.activity.isAlbumMode())
      this.activity.loadAlbums();
    else
    {
      this.activity.trackAdapter.notifyDataSetChanged();
      this.activity.updatePauseButton();
    }
    // The progress bar shows until AppSettings.sFlagPrimary is set.
    if (AppSettings.sFlagPrimary)
      this.activity.unloadedProgressBar.setVisibility(View.GONE);
    else
      this.activity.unloadedProgressBar.setVisibility(View.VISIBLE);
  }
}
