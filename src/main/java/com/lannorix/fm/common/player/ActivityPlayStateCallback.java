/*
 * Passes the track fragment's panel callback on to the activity's more-options popup, telling it
 * whether the current track is downloaded; nothing happens while the popup is null.
 */
package com.lannorix.fm.common.player;

import com.lannorix.fm.modules.player.PlayerTrackFragment;

final class ActivityPlayStateCallback implements PlayerTrackFragment.PanelVisibilityListener {
    private final PlayerActivity activity;

    ActivityPlayStateCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlayStateChanged(boolean isDownloadFinished) {
        if (activity.morePopup != null) {
            activity.morePopup.setDownloaded(isDownloadFinished);
        }

    }

}
