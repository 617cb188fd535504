package com.lannorix.fm.modules.player;

/**
 * Only forwards visibility when a guide controller exists.
 */
final class TrackFragmentCallback implements PlayerTrackFragment.PanelVisibilityListener {
    final PlayerActivity activity;

    TrackFragmentCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPanelVisibilityChanged(boolean visible) {
        if (activity.guideController != null) {
            activity.guideController.setPanelVisible(visible);
        }
    }
}
