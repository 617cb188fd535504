package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

/**
 * Answer to the push device-token binding sent when push registration reports an id. The splash
 * does not wait for it, so both outcomes are ignored.
 */
final class SplashPushBindCallback extends ApiCallback {
    final SplashActivity.SplashPushRegisterCallback callback;

    SplashPushBindCallback(SplashActivity.SplashPushRegisterCallback registerCallback) {
        callback = registerCallback;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
    }

    @Override
    public final void onFailure(ApiResponse response) {
    }
}
