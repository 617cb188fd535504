/*
 * Closes AddChannelActivity through finishWithResult once the add-channel request ends: always on
 * failure, but on success only when the response code is 0.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class AddChannelCallback extends ApiCallback {
    final AddChannelActivity activity;

    AddChannelCallback(AddChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        response.toString();
        // A success with a nonzero code leaves the activity open, so the user stays on the add
        // screen.
        if (response != null && response.getCode() == 0) {
            this.activity.finishWithResult();
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
        response.toString();
        this.activity.finishWithResult();
    }
}
