package com.lannorix.fm.fragment;

import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.lib.api2.util.StringUtil;

/**
 * <pre>登录callback</pre>
 */
final class LoginCallback extends ApiCallback {

    final LoginHomeFragment fragment;

    LoginCallback(LoginHomeFragment loginActivity) {
        fragment = loginActivity;
    }

    /**
     * Skipped when the host activity is gone or finishing. Otherwise it toasts, passes the
     * returned UserInfo to the host, hides the loading dialog and records the event.
     */
    @Override
    public final void onSuccess(ApiResponse apiresponse) {
        if (fragment.loginActivity != null && !fragment.loginActivity.isFinishing()) {
            Toast.makeText(fragment.loginActivity, R.string.login_toast_success, Toast.LENGTH_SHORT).show();
            UserInfo userInfo = (UserInfo) apiresponse.getData();
            fragment.loginActivity.onLoginSuccess(userInfo);
            fragment.loginActivity.hideLoading();
            StatHelper.recordEventParam(fragment.getContext(), StatHelper.PageEvent.SignIn, "SinginClick", "AIM", "登录成功");
        }
    }

    /**
     * The server message is shown when it is non-empty; otherwise the host's showLoginFailToast is
     * used. The loading dialog is hidden on both paths, as on success.
     */
    @Override
    public final void onFailure(ApiResponse apiresponse) {
        if (fragment.loginActivity != null && !fragment.loginActivity.isFinishing()) {
            String errorMsg = apiresponse.getMessage();
            if (!StringUtil.isEmpty(errorMsg)) {
                Toast.makeText(fragment.getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            } else {
                fragment.loginActivity.showLoginFailToast();
            }
            fragment.loginActivity.hideLoading();
            StatHelper.recordEventParam(fragment.getContext(), StatHelper.PageEvent.SignIn, "SinginClick", "AIM", "登录失败");
        }
    }
}
