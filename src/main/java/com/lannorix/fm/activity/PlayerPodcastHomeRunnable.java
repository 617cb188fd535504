/*
 * Opens the home page of the player's podcaster by its id, so podcaster must be set before this
 * runs.
 */
package com.lannorix.fm.activity;

final class PlayerPodcastHomeRunnable implements Runnable {
    final PlayerActivity activity;

    PlayerPodcastHomeRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PodcastHomePageActivity.start(this.activity, this.activity.podcaster.getId());
    }
}
