/*
 * Close-button handler that logs the close through PlayerActionLogger using the application
 * context, then finishes the player activity.
 */
package com.lannorix.fm.common.player;

import android.view.View;

import com.lannorix.fm.modules.player.PlayerActionLogger;

final class CloseClickListener implements View.OnClickListener {

  private final PlayerActivity activity;

  CloseClickListener(PlayerActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    PlayerActionLogger.logClose(activity.getApplicationContext());
    activity.finish();
  }
}
