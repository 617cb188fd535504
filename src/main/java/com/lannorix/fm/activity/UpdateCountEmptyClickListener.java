/*
 * A view given this listener becomes clickable, so its taps stop at that view and do nothing.
 */
package com.lannorix.fm.activity;

import android.view.View;

/**
 * Click listener whose click has no effect.
 */
final class UpdateCountEmptyClickListener
  implements View.OnClickListener
{
  final DownloadedAblumActivity activity;

  UpdateCountEmptyClickListener(DownloadedAblumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
  }
}
