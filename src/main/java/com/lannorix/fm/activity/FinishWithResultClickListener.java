package com.lannorix.fm.activity;

import android.view.View;

import java.util.concurrent.Executors;

final class FinishWithResultClickListener
  implements View.OnClickListener
{
  final DownloadedAblumActivity activity;

  FinishWithResultClickListener(DownloadedAblumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Result code 200 is set before the DeleteTracksTask starts on a new cached thread pool.
    this.activity.setResult(200);
    this.activity.new DeleteTracksTask().execute(Executors.newCachedThreadPool(), new Void[0]);
  }
}
