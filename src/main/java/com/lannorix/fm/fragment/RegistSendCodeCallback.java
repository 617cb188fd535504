/*
 * Handles the result of sending a verification code during sign-up. Code 0 starts the fragment's
 * countdown and focuses the code field. Any other code re-enables the get-code button and shows
 * the server message, and every outcome hides the loading view.
 */
package com.lannorix.fm.fragment;

import android.widget.Toast;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class RegistSendCodeCallback extends ApiCallback {
    final RegistPhoneCheckCallback parent;

    RegistSendCodeCallback(RegistPhoneCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if(response.getCode() == 0) {
            this.parent.fragment.countDownTimer.start();
            this.parent.fragment.codeEdit.requestFocus();
        } else {
            // The button is re-enabled only on this path, where no countdown was started.
            this.parent.fragment.updateGetCodeButton(true, true);
            Toast.makeText(this.parent.fragment.loginActivity, response.getMessage(), Toast.LENGTH_SHORT).show();
        }

        this.parent.fragment.loginActivity.hideLoading();
    }

    @Override
    public final void onFailure(ApiResponse response) {
        this.parent.fragment.loginActivity.hideLoading();
        Toast.makeText(this.parent.fragment.loginActivity, "发送验证码失败", Toast.LENGTH_SHORT).show();
        this.parent.fragment.updateGetCodeButton(true, true);
    }
}
