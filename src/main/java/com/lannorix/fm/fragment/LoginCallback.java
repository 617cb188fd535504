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
     * returned UserInfo to the host, calls onLoginFinished and records the event.
     */
    @Override
    public final void onSuccess(ApiResponse apiresponse) {
        if (fragment.hostActivity != null && !fragment.hostActivity.isFinishing()) {
            Toast.makeText(fragment.hostActivity, R.string.login_toast_success, Toast.LENGTH_SHORT).show();
            UserInfo userInfo = (UserInfo) apiresponse.getData();
            fragment.hostActivity.onLoginSuccess(userInfo);
            fragment.hostActivity.onLoginFinished();
            StatHelper.recordEventParam(fragment.getContext(), StatHelper.PageEvent.SignIn, "SinginClick", "AIM", "登录成功");
        }
    }

    /**
     * The server message is shown when it is non-empty; otherwise the host's showLoginFailed is
     * used. onLoginFinished runs on both paths, as it does on success.
     */
    @Override
    public final void onFailure(ApiResponse apiresponse) {
        if (fragment.hostActivity != null && !fragment.hostActivity.isFinishing()) {
            String errorMsg = apiresponse.getMessage();
            if (!StringUtil.isEmpty(errorMsg)) {
                Toast.makeText(fragment.getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            } else {
                fragment.hostActivity.showLoginFailed();
            }
            fragment.hostActivity.onLoginFinished();
            StatHelper.recordEventParam(fragment.getContext(), StatHelper.PageEvent.SignIn, "SinginClick", "AIM", "登录失败");
        }
    }
}
