/*
 * Receives the splash ad data. The response goes to SplashActivity for handling first, and then
 * the cached ad is shown; a failure does nothing.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class SplashDataCallback extends ApiCallback {
    final SplashActivity activity;

    SplashDataCallback(SplashActivity act) {
        activity = act;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        SplashActivity.handleAdResponse(activity, response);
        SplashActivity.showCachedAd(activity);
    }

    @Override
    public final void onFailure(ApiResponse response) {
    }
}
