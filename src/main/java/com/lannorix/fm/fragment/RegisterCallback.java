/*
 * Handles the registration reply for RegisterSetNickNameFragment through its login activity.
 * Success records a stat event, shows a toast, logs the user in with the returned UserInfo and
 * hides the loading view. Failure hides the loading view and shows either the app's message for
 * the error code or a generic login-failure toast. Both paths do nothing once the login activity
 * is null or finishing.
 */
package com.lannorix.fm.fragment;

import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.lib.api2.util.StringUtil;

final class RegisterCallback extends ApiCallback {

    private final RegisterSetNickNameFragment fragment;

    RegisterCallback(final RegisterSetNickNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(final ApiResponse response) {
        if (fragment.loginActivity != null && !fragment.loginActivity.isFinishing()) {
            StatHelper.recordEvent(fragment.getContext(),
                    StatHelper.PageEvent.LoginRegiser,
                    "Finish_Register");
            UserInfo user = (UserInfo) response
                    .getData();
            Toast.makeText(fragment.loginActivity,
                    R.string.register_toast_success,
                    Toast.LENGTH_SHORT).show();
            // onLoginSuccess runs before hideLoading here, while onFailure hides the loading view
            // first.
            fragment.loginActivity.onLoginSuccess(user);
            fragment.loginActivity.hideLoading();

        }
    }

    @Override
    public final void onFailure(final ApiResponse response) {
        if (fragment.loginActivity != null
                && !fragment.loginActivity.isFinishing()) {
            fragment.loginActivity.hideLoading();
            String toastMsg = LannoRixApplication.getInstance().getErrorMessage(
                    response.getCode());
            // A code whose message comes back empty falls back to the activity's generic
            // login-failure toast.
            if (!StringUtil.isEmpty(toastMsg)) {
                Toast.makeText(fragment.getContext(), toastMsg,
                        Toast.LENGTH_SHORT).show();
            } else {
                fragment.loginActivity.showLoginFailToast();
            }
        }
    }
}
