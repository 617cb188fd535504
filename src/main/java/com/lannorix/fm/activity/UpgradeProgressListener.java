package com.lannorix.fm.activity;

import android.app.Activity;

import com.lannorix.fm.business.migration.MigrationListener;

/**
 * Shows the migration's progress as a percentage and closes the screen when it is done, so the
 * splash screen continues in onActivityResult.
 */
final class UpgradeProgressListener implements MigrationListener
{
  final TransferAndUpgradeActivity activity;

  UpgradeProgressListener(TransferAndUpgradeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onProgress(int completed, int total)
  {
    // IndicativeProgressBar accepts progress from the migration thread.
    this.activity.progressBar.setProgress(total > 0 ? completed * 100 / total : 100);
  }

  @Override
  public final void onTracksMoved()
  {
    this.activity.progressBar.setProgress(100);
  }

  @Override
  public final void onComplete()
  {
    this.activity.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        UpgradeProgressListener.this.activity.setResult(Activity.RESULT_OK);
        UpgradeProgressListener.this.activity.finish();
      }
    });
  }
}
