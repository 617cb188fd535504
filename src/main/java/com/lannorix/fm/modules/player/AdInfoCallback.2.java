package com.lannorix.fm.modules.player;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.AdInfo;

final class AdInfoCallback extends ApiCallback {

    final PlayerActivity activity;

    AdInfoCallback(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public final void onResult(ApiResponse res) {
        if (res != null) {
            if (res.getCode() == 0) {
                AdInfo adInfo = (AdInfo) res.getData();
                activity.showLabelAd(adInfo);
                return;
            }
        }
    }

    @Override
    public final void onError(ApiResponse response) {
    }
}
