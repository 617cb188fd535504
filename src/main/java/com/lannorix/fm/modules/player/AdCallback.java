/*
 * Hands the AdInfo of a code-0 reply to PlayerActivity.showAd and drops every failure, so a failed
 * load leaves the ad unshown.
 */
package com.lannorix.fm.modules.player;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.AdInfo;

/**
 * Receives the label ad of the player page (PlayerActivity.loadAd) and shows it.
 */
final class AdCallback extends ApiCallback {

    final PlayerActivity activity;

    AdCallback(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public final void onSuccess(ApiResponse res) {
        if (res != null) {
            if (res.getCode() == 0) {
                // The cast is unchecked, so a reply with no data reaches showAd as null.
                AdInfo adInfo = (AdInfo) res.getData();
                activity.showAd(adInfo);
                return;
            }
        }
    }

    /**
     * Empty override: server errors and requests with no reply both end here, since onError's
     * default runs onFailure.
     */
    @Override
    public final void onFailure(ApiResponse response) {
    }
}
