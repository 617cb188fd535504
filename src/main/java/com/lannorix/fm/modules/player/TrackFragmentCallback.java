package com.lannorix.fm.modules.player;

/**
 * Passes the download state (true once downloaded) to the more popup, when one exists.
 */
final class TrackFragmentCallback implements PlayerTrackFragment.PanelVisibilityListener {
    final PlayerActivity activity;

    TrackFragmentCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        if (activity.guideController != null) {
            activity.guideController.setDownloaded(visible);
        }
    }
}
