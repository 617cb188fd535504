/*
 * Delivers the result of a track-info request to PlayerActivity.onTrackInfoLoaded, with the
 * TrackInfo on success and null on failure, unless the activity is null or finishing.
 */
package com.lannorix.fm.modules.player;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.TrackInfo;

final class TrackInfoCallback extends ApiCallback {
    final PlayerActivity activity;

    TrackInfoCallback(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public final void onSuccess(ApiResponse res) {
        if (!(activity == null || activity.isFinishing())) {
            // The data is cast to TrackInfo unchecked and passed on as it is, null included.
            TrackInfo track = (TrackInfo) res.getData();
            activity.onTrackInfoLoaded(track);
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
        if (!(activity == null || activity.isFinishing())) {
            // onTrackInfoLoaded therefore gets null for every failure and must treat it as no
            // track.
            activity.onTrackInfoLoaded(null);
        }
    }
}
