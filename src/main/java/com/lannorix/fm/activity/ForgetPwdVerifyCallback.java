/*
 * Handles code verification on the reset screen. Code 0 launches PhoneFindPasswordActivity with
 * the phone and new password, and any other code toasts register_code_error.
 * onPageVisibilityChanged(false) is called on every path, including failures, which toast the
 * server message or an error-code fallback.
 */
package com.lannorix.fm.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class ForgetPwdVerifyCallback extends ApiCallback {
    final ForgetPwdActivity activity;
    final String phone;
    final String password;

    ForgetPwdVerifyCallback(ForgetPwdActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (response != null) {
            int code = response.getCode();
            if (code == 0) {
                // On success, onPageVisibilityChanged(false) runs twice: here and again after the
                // branch.
                activity.onPageVisibilityChanged(false);
                PhoneFindPasswordActivity.launch(activity, phone, password);
            } else {
                Toast.makeText(activity, R.string.register_code_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, TextUtils.isEmpty(response.getMessage()) ? "错误码 " + response.getCode() : response.getMessage(), Toast.LENGTH_SHORT).show();
        }
        activity.onPageVisibilityChanged(false);
    }

    @Override
    public void onFailure(ApiResponse response) {
        // An empty message falls back to the error-code text, so code 500 with no message shows
        // 错误码 500.
        Toast.makeText(activity, TextUtils.isEmpty(response.getMessage()) ? "错误码 " + response.getCode() : response.getMessage(), Toast.LENGTH_SHORT).show();
        activity.onPageVisibilityChanged(false);
    }
}
