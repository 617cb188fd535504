/*
 * On any click of the view it is set on, ends the downloaded album screen it was built with.
 */
package com.lannorix.fm.activity;

import android.view.View;

/**
 * Closes the downloaded album screen when clicked.
 */
final class DownloadedAlbumFinishClickListener
  implements View.OnClickListener
{
  final DownloadedAblumActivity activity;

  DownloadedAlbumFinishClickListener(DownloadedAblumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
