/*
 * Handles the server's answer to the third-party login. On success it dismisses the progress
 * dialog, stores and records the user, and closes the screen. On failure it hands the outcome to
 * the screen's LoginHandler.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.UserInfo;

/** Result of the third-party login of the union login screen: on success it closes with RESULT_OK. */
final class UnionLoginCallback extends ApiCallback {
    final UnionLoginActivity activity;

    UnionLoginCallback(UnionLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        activity.progressDialog.dismiss();
        activity.userModel = (UserInfo) response.getData();
        // The login is recorded before setResult and finish, so it is in place when the screen
        // closes.
        activity.app.onUserLogin(activity, activity.userModel);
        Toast.makeText(activity, R.string.login_toast_success, Toast.LENGTH_SHORT).show();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public final void onFailure(ApiResponse response) {
        // Only the FAILED message is sent; the handler decides what the user sees.
        activity.handler.sendEmptyMessage(LoginHandler.FAILED);
    }
}
