/*
 * Handles the answer to the check for an already-registered phone during sign-up. Data equal to 1
 * stops loading, shows an already-exists toast and re-enables the get-code button. Any other value
 * starts a sendVerificationCode request whose result goes to RegistSendCodeCallback, which keeps
 * this object in order to reach the fragment.
 */
package com.lannorix.fm.fragment;

import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class RegistPhoneCheckCallback extends ApiCallback {
    final DTRegistFragment fragment;
    final String phone;

    RegistPhoneCheckCallback(DTRegistFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if(response != null) {
            if(1 == ((Integer)response.getData()).intValue()) {
                this.fragment.loginActivity.hideLoading();
                Toast.makeText(this.fragment.loginActivity, R.string.register_phone_exist, Toast.LENGTH_SHORT).show();
                this.fragment.updateGetCodeButton(true, true);
            } else {
                // Loading stays visible here; RegistSendCodeCallback hides it when the send
                // finishes.
                ApiClientProvider.createClient().sendVerificationCode(this.fragment.loginActivity, this.phone, new RegistSendCodeCallback(this));
            }
        } else {
            this.fragment.loginActivity.hideLoading();
            Toast.makeText(this.fragment.loginActivity, "没有连接网络", Toast.LENGTH_SHORT).show();
            this.fragment.updateGetCodeButton(true, true);
        }

    }

    @Override
    public final void onFailure(ApiResponse response) {
        this.fragment.loginActivity.hideLoading();
        Toast.makeText(this.fragment.loginActivity, "没有连接网络", Toast.LENGTH_SHORT).show();
        this.fragment.updateGetCodeButton(true, true);
    }
}
