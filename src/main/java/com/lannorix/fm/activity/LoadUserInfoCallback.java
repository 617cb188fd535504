/*
 * Loads the profile for UserInfoActivity. onResponse passes every response to refreshUserData and
 * records whether a code 0 response has arrived; onFailure logs the user out on code 10008 and
 * otherwise shows the error view only if no good load has happened.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class LoadUserInfoCallback extends ApiCallback {
    final UserInfoActivity activity;
    /**
     * Set once a code 0 response arrives and never reset, so later failures leave the loaded
     * content on screen.
     */
    private boolean loaded = false;

    LoadUserInfoCallback(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public final void onResponse(ApiResponse apiResponse) {
        if (apiResponse != null && apiResponse.getCode() == 0) {
            loaded = true;
        }
        activity.refreshUserData(apiResponse);
        super.onResponse(apiResponse);
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        activity.refreshUserData(apiResponse);
    }

    @Override
    public final void onFailure(ApiResponse apiResponse) {
        // Code 10008 ends the session: the app-wide logout runs and the screen closes without
        // showing the error view.
        if (apiResponse.getCode() == 10008) {
            LannoRixApplication.getInstance().onUserLogout();
            activity.finish();
            return;
        }
        // Before any good load, the error view is shown with the spinner and content hidden.
        if (!loaded) {
            activity.progressView.setVisibility(View.GONE);
            activity.contentView.setVisibility(View.GONE);
            activity.errorView.setVisibility(View.VISIBLE);
        }
    }
}
