/*
 * Reports the outcome of the password change request for ChangePasswordActivity: success shows a
 * toast and closes the screen, while failure keeps it open and shows a failure toast.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class ChangePasswordCallback extends ApiCallback {
    final ChangePasswordActivity activity;

    ChangePasswordCallback(ChangePasswordActivity changePasswordActivity) {
        this.activity = changePasswordActivity;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        Toast.makeText(activity, activity.getString(R.string.change_password_modify_success), Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public final void onFailure(ApiResponse apiResponse) {
        // Code 30005 is mapped to the wrong old password message in tipText; any other code only
        // gets the generic failure toast.
        if (30005 == apiResponse.getCode()) {
            activity.tipText.setText(R.string.change_password_error_old_password);
            activity.tipText.setVisibility(View.VISIBLE);
        }
        Toast.makeText(activity, activity.getString(R.string.change_password_modify_fail), Toast.LENGTH_SHORT).show();
    }
}
