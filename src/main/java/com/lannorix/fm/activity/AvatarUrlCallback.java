/*
 * Runs before the avatar upload: on success it stores the image URL from the returned UserInfo on
 * the activity and then calls uploadAvatar, so the upload starts only after this request succeeds;
 * failure closes the progress dialog and shows a toast.
 */
package com.lannorix.fm.activity;

import android.widget.Toast;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.UserInfo;

final class AvatarUrlCallback extends ApiCallback {
    final UserInfoActivity activity;

    AvatarUrlCallback(UserInfoActivity userDataActivity) {
        this.activity = userDataActivity;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        // A null response skips the URL update but still starts the upload.
        if (apiResponse != null) {
            UserInfo userInfo = (UserInfo) apiResponse.getData();
            activity.imageUrl = userInfo.getImage_url();
        }
        activity.uploadAvatar();
    }

    @Override
    public final void onFailure(ApiResponse apiResponse) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        Toast.makeText(activity, "修改头像失败", Toast.LENGTH_SHORT).show();
    }
}
