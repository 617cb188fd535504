/*
 * Fills the MyUserFragment header from the user info reply: it loads the avatar, shows the real
 * name and hides the login button. Cached and fresh replies share this update path. A failure with
 * code 10008 logs the user out and refreshes the whole header through updateLoginState, which
 * sends a new user info request.
 */
package com.lannorix.fm.modules.home.me;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.UserInfo;

final class UserInfoCallback extends ApiCallback {
    final MyUserFragment fragment;
    private boolean loggedIn = false;

    UserInfoCallback(MyUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCacheLoaded(ApiResponse pResponse) {
        String imageUrl;

        if (pResponse != null) {
            if (pResponse.getCode() == 0) {
                loggedIn = true;
            }
        }

        // Only code 0 with UserInfo data updates the views, and a stored reply only while logged in
        // (it may be an earlier user's). An empty image URL falls back to the default head.
        if (pResponse != null && pResponse.getCode() == 0 && pResponse.getData() != null
                && LannoRixApplication.getInstance().isLoggedIn()) {
            if (pResponse.getData() instanceof UserInfo) {
                UserInfo userInfo = (UserInfo) pResponse.getData();
                imageUrl = userInfo.getImage_url();
                if (StringUtil.isEmpty(imageUrl)) {
                    fragment.userImage.setImageResource(R.drawable.ic_default_head);
                } else {
                    // A non-empty URL loads through the image loader with the fragment's options,
                    // whose placeholder is the default head.
                    ImageLoader.displayImage(imageUrl , fragment.userImage, fragment.imageOptions, new ImageLoader.ImageDisplayConfig(true));
                }
                // The name is shown and the login button hidden only when UserInfo data arrived.
                // Other replies leave the header as updateLoginState set it.
                fragment.userName.setText(userInfo.getReal_name());
                fragment.userName.setVisibility(View.VISIBLE);
                fragment.loginButton.setVisibility(View.GONE);
            }
        }

        // super runs after the header update.
        super.onCacheLoaded(pResponse);
    }

    @Override
    public final void onSuccess(ApiResponse pResponse) {
        String imageUrl;
        // Unlike the cached path, a fresh code 0 reply is applied without checking the login
        // state, and super is not called.
        if (pResponse != null && pResponse.getCode() == 0 && pResponse.getData() != null) {
            if (pResponse.getData() instanceof UserInfo) {
                UserInfo userInfo = (UserInfo) pResponse.getData();
                imageUrl = userInfo.getImage_url();
                if (StringUtil.isEmpty(imageUrl)) {
                    fragment.userImage.setImageResource(R.drawable.ic_default_head);
                } else {
                    ImageLoader.displayImage(imageUrl , fragment.userImage, fragment.imageOptions, new ImageLoader.ImageDisplayConfig(true));
                }
                fragment.userName.setText(userInfo.getReal_name());
                fragment.userName.setVisibility(View.VISIBLE);
                fragment.loginButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public final void onFailure(ApiResponse pResponse) {
        // Code 10008 logs the user out and shows the logged-out header. pResponse is dereferenced
        // here, so it must be non-null.
        if (pResponse.getCode() == 10008 && LannoRixApplication.getInstance().isLoggedIn()) {
            // The logout happens first, so updateLoginState sees the logged-out state and shows
            // the login button and the default head.
            LannoRixApplication.getInstance().onUserLogout();
            fragment.updateLoginState();
        }
    }
}
