package com.lannorix.fm.activity;

import android.view.View;

/**
 * Click listener whose click has no effect.
 */
final class EmptyClickListener2
  implements View.OnClickListener
{
  final DownloadedAblumActivity activity;

  EmptyClickListener2(DownloadedAblumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
  }
}
