/*
 * Fetches the user's avatar URL into UserInfoActivity.imageUrl on success; failure leaves imageUrl
 * unchanged and gives the user no feedback.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.UserInfo;

final class ImageUrlCallback extends ApiCallback {
    final UserInfoActivity activity;

    ImageUrlCallback(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        if (apiResponse != null) {
            // The data is cast to UserInfo, so this callback fits only a request that returns
            // UserInfo.
            UserInfo userInfo = (UserInfo) apiResponse.getData();
            activity.imageUrl = userInfo.getImage_url();
            new StringBuilder("userInfo.getImageUrl()==").append(userInfo.getImage_url());
        }
    }

    @Override
    public final void onFailure(ApiResponse apiResponse) {
        new StringBuilder("onFail userInfo.getImageUrl()==").append(apiResponse);
    }
}
