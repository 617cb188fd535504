/*
 * A click target tied to the downloaded album screen. Setting it on a view makes that view take
 * taps without any action.
 */
package com.lannorix.fm.activity;

import android.view.View;

/**
 * Click listener whose click has no effect.
 */
final class DownloadAllEmptyClickListener
  implements View.OnClickListener
{
  final DownloadedAblumActivity activity;

  DownloadAllEmptyClickListener(DownloadedAblumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
  }
}
