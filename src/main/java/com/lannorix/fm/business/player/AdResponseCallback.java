/*
 * Passes a fetched ad to the listener held by a PlayerDataSource.AdFetchTask; a null response, a
 * nonzero code or a failure leaves that listener uncalled.
 */
package com.lannorix.fm.business.player;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.AdInfo;

final class AdResponseCallback extends ApiCallback {
    final PlayerDataSource.AdFetchTask callback;

    AdResponseCallback(PlayerDataSource.AdFetchTask callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // Only code 0 carries an ad; any other code returns before the data is read.
        if (response == null || response.getCode() != 0)
            return;

        AdInfo ad = (AdInfo) response.getData();
        // The task may hold no listener, in which case the ad is dropped.
        if (callback.callback != null)
            callback.callback.onAdLoaded(ad);
    }

    @Override
    public final void onFailure(ApiResponse response) {
    }
}
