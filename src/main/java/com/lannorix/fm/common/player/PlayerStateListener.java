/*
 * Mirrors playback events from the player binder into PlayerActivity. It writes shared fields such
 * as playMode, playbackDuration, historyPosition, track and album, then calls the activity's
 * static update methods or its fragments so the screen follows the player. Progress and
 * track-change events both rebuild the duration and position before updateProgress reads them.
 */
package com.lannorix.fm.common.player;

import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

final class PlayerStateListener implements com.lannorix.fm.business.player.PlayerListener {

  private final PlayerActivity activity;

  PlayerStateListener(PlayerActivity activity) {
    this.activity = activity;
  }

  @Override public void onStatusChanged(int newState) {
    activity.playMode = newState;
    PlayerActivity.onPlayStateUpdated(activity);
  }

  @Override public void onProgress(Track track, long progress) {
    activity.playbackDuration = activity.playerBinder.getDuration();
    activity.historyPosition = progress;

    // If the binder reports no duration yet, fall back to the track's duration, read as seconds
    // and turned into milliseconds: a value of 245 gives 245000.
    if (activity.playbackDuration == 0 && track != null) {
      activity.playbackDuration = StringUtil.toInt(track.getDuration()) * 1000;
    }

    PlayerActivity.updateProgress(activity);
  }

  @Override public void onTrackBuffer(Track track, int percent) {
    activity.downloadStatus = percent;
    activity.controlFragment.setBufferPercent(percent);
  }

  /**
   * Any track event reloads the state from the binder, ignoring what and extra.
   */
  @Override public void onTrackEvent(Track track, int what, int extra) {
    activity.playMode = activity.playerBinder.getState();
    PlayerActivity.onPlayStateUpdated(activity);
  }

  @Override public void onTrackStarted(Track track) {
  }

  @Override public void onTrackStopped(Track track) {
    activity.trackFragment.hideFastSeek();
  }

  @Override public void onTrackCompleted(Track track) {
  }

  @Override public void onCompleted() {
  }

  @Override public void onResumed() {
    // Resumed and paused both query the binder for the actual playing flag, so both fragments
    // match the player whichever event arrived.
    activity.controlFragment.setPlaying(activity.playerBinder.isPlaying());
    activity.trackFragment.setPlaying(activity.playerBinder.isPlaying());
  }

  @Override public void onPaused() {
    activity.controlFragment.setPlaying(activity.playerBinder.isPlaying());
    activity.trackFragment.setPlaying(activity.playerBinder.isPlaying());
  }

  @Override public void onAlbumChanged(Album oldAlbum, Album newAlbum) {
    // Compares by reference, so an equal but distinct album object still replaces the field and
    // triggers onAlbumUpdated.
    if (activity.album != newAlbum) {
      activity.album = newAlbum;
      PlayerActivity.onAlbumUpdated(activity);
    }
  }

  @Override public void onTrackChanged(Track oldTrack, Track newTrack) {
    // newTrack must be non-null, because its duration and history position are read below.
    activity.track = newTrack;
    activity.playbackDuration = activity.playerBinder.getDuration();
    activity.trackFragment.resetState();
    activity.resetCounts();

    // 重置评论状态
    activity.commentFragment.reset();

    // onTrackUpdated runs while playbackDuration still holds the binder's value. After it, the
    // duration is replaced by the track's own duration in milliseconds and the position by
    // getHistorySeconds(), and then the progress view is refreshed.
    PlayerActivity.onTrackUpdated(activity);

    activity.playbackDuration = StringUtil.toInt(newTrack.getDuration()) * 1000;
    activity.historyPosition = newTrack.getHistorySeconds();
    PlayerActivity.updateProgress(activity);
  }
}
