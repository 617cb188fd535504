package com.lannorix.fm.activity;

/**
 * Runs the download migration on its own thread, reporting to the activity's upgradeListener.
 */
final class UpgradeTask implements Runnable
{
  final TransferAndUpgradeActivity activity;

  UpgradeTask(TransferAndUpgradeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.upgradeManager.migrate(this.activity, this.activity.upgradeListener);
  }
}
