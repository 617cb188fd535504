/*
 * Rewind and fast-forward handlers for the track fragment. Each computes a target from the
 * activity's last reported position, clamps it, seeks the player binder and records a stat event.
 * Both do nothing while the binder is null.
 */
package com.lannorix.fm.common.player;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.modules.player.PlayerTrackFragment;

final class SeekListener implements PlayerTrackFragment.PlayerTrackListener {

  private final PlayerActivity activity;

  SeekListener(PlayerActivity activity) {
    this.activity = activity;
  }

  @Override public void rewind() {
    if (activity.playerBinder != null) {
      // Positions are in milliseconds, so this steps back 15 s and clamps at 0: from 10000 the
      // target is 0.
      long toPos = activity.historyPosition - 15000;
      if (toPos < 0) toPos = 0;
      activity.playerBinder.seekTo(toPos);

      StatHelper.recordEventParam(activity, StatHelper.PageEvent.Player, "REWClick",
          "REWClick", "REWClick");
    }
  }

  @Override public void fastForward() {
    if (activity.playerBinder != null) {
      long toPos = activity.historyPosition + 30000;
      // Steps ahead 30 s, capped at the duration only when the duration is known: at 100000 of
      // 120000 the target is 120000, and with a duration of 0 it stays 130000.
      if (activity.playbackDuration > 0 && toPos > activity.playbackDuration) toPos = activity.playbackDuration;
      activity.playerBinder.seekTo(toPos);

      StatHelper.recordEventParam(activity, StatHelper.PageEvent.Player, "FFClick",
          "FFClick", "FFClick");
    }
  }
}
