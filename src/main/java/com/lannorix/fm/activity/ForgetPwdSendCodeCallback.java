/*
 * Result of the verification-code request chained from ForgetPwdPhoneCheckCallback; it reaches the
 * activity through its parent.
 */
package com.lannorix.fm.activity;

import android.widget.Toast;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class ForgetPwdSendCodeCallback extends ApiCallback {
    final ForgetPwdPhoneCheckCallback parent;

    ForgetPwdSendCodeCallback(ForgetPwdPhoneCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // Code 0 starts the activity's timer and focuses the code field. Any other code, or a
        // failure, calls updateVerificationButton(true, true) and toasts a message.
        if (response.getCode() == 0) {
            parent.activity.timer.start();
            parent.activity.codeInput.requestFocus();
        } else {
            parent.activity.updateVerificationButton(true, true);
            Toast.makeText(parent.activity, response.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(ApiResponse response) {
        Toast.makeText(parent.activity, "发送验证码失败", Toast.LENGTH_SHORT).show();
        parent.activity.updateVerificationButton(true, true);
    }
}
