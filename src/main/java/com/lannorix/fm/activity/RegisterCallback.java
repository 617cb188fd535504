package com.lannorix.fm.activity;

import android.app.Activity;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.lib.api2.util.StringUtil;

/** Result of the registration: the new account is logged in and the screen closes with RESULT_OK. */
final class RegisterCallback extends ApiCallback {
    final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        Toast.makeText(activity, R.string.register_toast_success, Toast.LENGTH_SHORT).show();
        LannoRixApplication.getInstance().onUserLogin(activity, (UserInfo) response.getData());
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public final void onFailure(ApiResponse response) {
        // The app's text for the code first, else the server's own message.
        String message = LannoRixApplication.getInstance().getErrorMessage(response.getCode());
        if (StringUtil.isEmpty(message)) {
            message = response.getMessage();
        }
        Toast.makeText(activity, StringUtil.isEmpty(message) ? "注册失败" : message, Toast.LENGTH_SHORT).show();
    }
}
