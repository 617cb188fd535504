package com.lannorix.fm.activity;

import android.view.View;

/**
 * Click listener whose click has no effect.
 */
final class EmptyClickListener3
  implements View.OnClickListener
{
  final DownloadedAblumActivity activity;

  EmptyClickListener3(DownloadedAblumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
  }
}
