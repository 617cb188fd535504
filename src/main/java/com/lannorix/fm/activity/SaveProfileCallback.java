/*
 * Handles the save-profile request: success deletes the temporary image file, returns RESULT_OK
 * (-1) and closes UserInfoActivity, while failure shows a toast and keeps the screen open for
 * another attempt.
 */
package com.lannorix.fm.activity;

import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class SaveProfileCallback extends ApiCallback {
    final UserInfoActivity activity;

    SaveProfileCallback(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        if (activity.tempImageFile.exists()) {
            activity.tempImageFile.delete();
        }
        activity.setResult(-1);
        activity.finish();
    }

    @Override
    public final void onFailure(ApiResponse apiResponse) {
        Toast.makeText(activity, activity.getString(R.string.userinfo_save_fail), Toast.LENGTH_SHORT).show();
    }
}
