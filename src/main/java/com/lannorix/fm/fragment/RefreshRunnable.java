package com.lannorix.fm.fragment;

/**
 * Posted when a track started before the engine reports playing: the play button is redrawn every
 * 300 ms until the engine plays, at most ten times (counter counts the tries).
 */
final class RefreshRunnable implements Runnable {
    final PlayFragment fragment;

    RefreshRunnable(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.playerActivity == null || fragment.isDetached()) {
            fragment.counter = 0;
            return;
        }
        fragment.updatePlayButton();
        if (fragment.audioPlayer != null && !fragment.audioPlayer.isPlaying() && fragment.counter < 10) {
            fragment.counter++;
            fragment.uiHandler.postDelayed(this, 300L);
        } else {
            fragment.counter = 0;
        }
    }
}
