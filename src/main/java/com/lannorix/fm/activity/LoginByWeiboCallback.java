/*
 * Ends the server login that follows Weibo authorization, reaching LoginGuideActivity through the
 * WeiboUserInfoTask. Both outcomes hide the loading indicator first. Success casts the response
 * data to UserInfo and hands it to onLoginSuccess, and failure shows the login-failed toast.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.UserInfo;

final class LoginByWeiboCallback extends ApiCallback {
    final LoginGuideActivity.WeiboUserInfoTask weiboLoginTask;

    LoginByWeiboCallback(LoginGuideActivity.WeiboUserInfoTask weiboLoginTask) {
        this.weiboLoginTask = weiboLoginTask;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        this.weiboLoginTask.activity.hideLoading();
        UserInfo userInfo = (UserInfo) response.getData();
        this.weiboLoginTask.activity.onLoginSuccess(userInfo);
    }

    @Override
    public final void onFailure(ApiResponse response) {
        this.weiboLoginTask.activity.hideLoading();
        this.weiboLoginTask.activity.showLoginFailToast();
    }
}
