/*
 * Click handler that finishes DownloadManagerActivity; it holds no state beyond that activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class FinishActivityClickListener
  implements View.OnClickListener
{
  final DownloadManagerActivity activity;

  FinishActivityClickListener(DownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
