/*
 * Handles the server's answer to the sign-up verification-code check. A response with code 0 moves
 * the login activity to the set-password step. Any other answer shows a toast, and every path that
 * does not return early restores the activity's loading message and clears the fragment's loading
 * state. The phone, code and loadingMessage values are captured when the request is made so the
 * callback can pass them on.
 */
package com.lannorix.fm.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class RegistCodeCallback extends ApiCallback {
    final DTRegistFragment fragment;
    final String phone;
    final String code;
    final String loadingMessage;

    RegistCodeCallback(DTRegistFragment fragment, String phone, String code, String loadingMessage) {
        this.fragment = fragment;
        this.phone = phone;
        this.code = code;
        this.loadingMessage = loadingMessage;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if(response != null) {
            // On code 0 the countdown stops, the set-password step opens, and the activity keeps
            // the phone and the verified code for the register request.
            if(response.getCode() == 0) {
                StatHelper.recordEvent(this.fragment.getContext(), StatHelper.PageEvent.LoginRegiser, "Send_Verification_Code_Register_Next");
                this.fragment.countDownTimer.cancel();
                this.fragment.loginActivity.showSetPasswordFragment();
                this.fragment.loginActivity.setUserName(this.phone);
                this.fragment.loginActivity.setUserId(this.code);
                this.fragment.loginActivity.setLoadingMessage(this.loadingMessage);
                this.fragment.setLoading(false);
                return;
            }

            // A non-zero code shows the fixed code-error message, not the server's text.
            Toast.makeText(this.fragment.loginActivity, R.string.register_code_error, Toast.LENGTH_SHORT).show();
        } else {
            String message = response.getMessage();
            if(TextUtils.isEmpty(response.getMessage())) {
                message = "错误码 " + response.getCode();
            }

            Toast.makeText(this.fragment.loginActivity, message, Toast.LENGTH_SHORT).show();
        }

        // This shared tail runs after every non-zero outcome, so the loading state is cleared
        // whatever the answer was.
        this.fragment.loginActivity.setLoadingMessage(this.loadingMessage);
        this.fragment.setLoading(false);
    }

    @Override
    public final void onFailure(ApiResponse response) {
        // On failure, loading is cleared before the toast is shown.
        this.fragment.loginActivity.setLoadingMessage(this.loadingMessage);
        this.fragment.setLoading(false);
        String message = response.getMessage();
        // When the server sends no message, the toast falls back to a fixed prefix followed by the
        // response code; for example, code 1003 gives that prefix plus 1003.
        if(TextUtils.isEmpty(response.getMessage())) {
            message = "错误码 " + response.getCode();
        }

        Toast.makeText(this.fragment.loginActivity, message, Toast.LENGTH_SHORT).show();
    }
}
