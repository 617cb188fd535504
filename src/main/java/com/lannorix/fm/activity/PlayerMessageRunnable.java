package com.lannorix.fm.activity;

final class PlayerMessageRunnable implements Runnable {
    final PlayerActivity activity;
    final String text;

    PlayerMessageRunnable(PlayerActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        // The seek is dropped when no play fragment is present.
        if (this.activity.playFragment != null) {
            this.activity.playFragment.seekToTime(this.text);
        }
    }
}
