/*
 * Handles the reply to a track lookup by offering album subscription. When the returned
 * TrackInfo's album is not subscribed, PlayerActivity shows its subscribe dialog; failures do
 * nothing.
 */
package com.lannorix.fm.modules.player;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.TrackInfo;

final class SubscriptionCheckCallback extends ApiCallback {
    final PlayerActivity activity;

    SubscriptionCheckCallback(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public final void onSuccess(ApiResponse res) {
        // A finishing activity gets no dialog.
        if (activity != null && !activity.isFinishing()) {
            TrackInfo track = (TrackInfo) res.getData();
            // A null track, or one whose album is already subscribed, shows nothing.
            if (track != null && !track.getAlbum().isSubscribed()) {
                activity.showSubscribeDialog();
                return;
            }
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
    }
}
