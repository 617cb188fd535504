/*
 * Sina Weibo request listener for UserInfoActivity whose completion and exception callbacks both
 * do nothing, so the response text and any error are dropped.
 */
package com.lannorix.fm.activity;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

final class WeiboRequestListener implements RequestListener {
    final UserInfoActivity activity;

    WeiboRequestListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public final void onWeiboException(WeiboException weiboException) {
    }

    @Override
    public final void onComplete(String s) {
    }
}
