/*
 * First step of the phone-based reset. The response data is an integer, and only 1 leads to a
 * verification-code request for the phone through a new API client, with a
 * ForgetPwdSendCodeCallback chained to this one. Any other value toasts register_phone_not_exist;
 * a null response or a failure toasts a network message.
 */
package com.lannorix.fm.activity;

import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class ForgetPwdPhoneCheckCallback extends ApiCallback {
    final ForgetPwdActivity activity;
    final String phone;

    ForgetPwdPhoneCheckCallback(ForgetPwdActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (response != null) {
            // Unboxing requires the data to be a non-null Integer.
            int result = (Integer) response.getData();
            if (1 == result) {
                ApiClientProvider.createClient().sendVerificationCode(activity, phone, new ForgetPwdSendCodeCallback(this));
            } else {
                Toast.makeText(activity, R.string.register_phone_not_exist, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "无法连接到网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(ApiResponse response) {
        Toast.makeText(activity, "无法连接到网络", Toast.LENGTH_SHORT).show();
    }
}
