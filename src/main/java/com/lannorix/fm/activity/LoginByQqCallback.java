/*
 * Ends a QQ login request for the LoginByQQ task's LoginGuideActivity. Both outcomes hide the
 * loading indicator first. Success casts the response data to UserInfo and passes it to
 * onLoginSuccess, and failure shows the login-failed toast.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.UserInfo;

final class LoginByQqCallback extends ApiCallback {
    final LoginGuideActivity.LoginByQQ qqLoginTask;

    LoginByQqCallback(LoginGuideActivity.LoginByQQ qqLoginTask) {
        this.qqLoginTask = qqLoginTask;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        this.qqLoginTask.activity.hideLoading();
        UserInfo userInfo = (UserInfo) response.getData();
        this.qqLoginTask.activity.onLoginSuccess(userInfo);
    }

    @Override
    public final void onFailure(ApiResponse response) {
        this.qqLoginTask.activity.hideLoading();
        this.qqLoginTask.activity.showLoginFailToast();
    }
}
