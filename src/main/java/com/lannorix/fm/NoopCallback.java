/*
 * API callback whose success and failure handlers both do nothing; it keeps the
 * PushRegisterCallback passed at construction, but neither handler reads it.
 */
package com.lannorix.fm;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class NoopCallback extends ApiCallback {
    @Override
    public final void onSuccess(ApiResponse response) {
    }

    @Override
    public final void onFailure(ApiResponse response) {
    }

    final LannoRixApplication.PushRegisterCallback callback;

    NoopCallback(LannoRixApplication.PushRegisterCallback pushCallback) {
        callback = pushCallback;
    }
}
