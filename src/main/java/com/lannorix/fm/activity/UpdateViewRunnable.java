package com.lannorix.fm.activity;

import com.lannorix.fm.business.cache.AppSettings;

/**
 * General refresh. It reloads albums in album mode; otherwise it redraws tasks and the pause
 * button.
 */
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
    // 8 is View.GONE and 0 is View.VISIBLE, so the progress bar shows until AppSettings.sFlagPrimary
    // is set.
    if (AppSettings.sFlagPrimary)
      this.activity.unloadedProgressBar.setVisibility(8);
    else
      this.activity.unloadedProgressBar.setVisibility(0);
  }
}
