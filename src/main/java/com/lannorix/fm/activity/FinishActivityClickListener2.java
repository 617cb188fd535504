package com.lannorix.fm.activity;

import android.view.View;

/**
 * Closes the downloaded album screen when clicked.
 */
final class FinishActivityClickListener2
  implements View.OnClickListener
{
  final DownloadedAblumActivity activity;

  FinishActivityClickListener2(DownloadedAblumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
