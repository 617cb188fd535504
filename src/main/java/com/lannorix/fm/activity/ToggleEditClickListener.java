package com.lannorix.fm.activity;

import android.view.View;

/**
 * Switches the download manager between edit and normal mode.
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
    this.activity.toggleEditMode();
  }
}
