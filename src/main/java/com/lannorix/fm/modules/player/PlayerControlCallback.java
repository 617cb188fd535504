/*
 * Relays previous, next, play/pause and seek requests from the player control fragment to the
 * activity's player service binder. Each call is dropped with no effect while the activity's
 * binder is null.
 */
package com.lannorix.fm.modules.player;

final class PlayerControlCallback implements PlayerControlFragment.PlaybackListener {
    final PlayerActivity activity;

    PlayerControlCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrevious() {
        if (activity.playerBinder != null) {
            activity.playerBinder.playPrevious();
        }
    }

    @Override
    public final void onNext() {
        if (activity.playerBinder != null) {
            activity.playerBinder.playNext();
        }
    }

    @Override
    public final void onPlay() {
        if (activity.playerBinder != null) {
            activity.playerBinder.togglePlay();
        }
    }

    @Override
    public final void onSeek(long seekTimeMs) {
        if (activity.playerBinder != null) {
            // The seek time is passed on in milliseconds, unchanged.
            activity.playerBinder.seekTo(seekTimeMs);
        }
    }
}
