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
    public final void onResult(ApiResponse res) {
        if (!(activity == null || activity.isFinishing())) {
            TrackInfo track = (TrackInfo) res.getData();
            activity.renderTrackInfo(track);
        }
    }

    @Override
    public final void onError(ApiResponse response) {
        if (!(activity == null || activity.isFinishing())) {
            activity.renderTrackInfo(null);
        }
    }
}
