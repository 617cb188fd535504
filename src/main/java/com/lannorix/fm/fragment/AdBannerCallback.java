package com.lannorix.fm.fragment;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.AdInfo;

/**
 * The banner ad of the player (position 2): a valid ad is kept on the fragment, whose onStart
 * reports its exposure again, and shown in the note ad view.
 */
final class AdBannerCallback extends ApiCallback {
    final PlayFragment fragment;

    AdBannerCallback(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        AdInfo adInfo = (AdInfo) response.getData();
        if (adInfo == null || !adInfo.isValid(2) || fragment.playerActivity == null || fragment.isDetached()) {
            return;
        }
        fragment.adInfo = adInfo;
        fragment.adView.bindAd(adInfo);
    }
}
