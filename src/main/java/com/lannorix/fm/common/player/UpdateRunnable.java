/*
 * Shows the label ad when run, reading the activity's adInfo field at that moment rather than when
 * the runnable was built.
 */
package com.lannorix.fm.common.player;

final class UpdateRunnable implements Runnable {

  private final PlayerActivity activity;

  UpdateRunnable(PlayerActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    PlayerActivity.showLabelAd(activity, activity.adInfo);
  }
}
