/*
 * Weibo request listener for the settings activity. Both the completion and the exception
 * callbacks are empty, so results and errors are dropped.
 */
package com.lannorix.fm.modules.home.me;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

final class WeiboRequestListener implements RequestListener {
    final MySettingActivity activity;

    WeiboRequestListener(MySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(String response) {

    }

    @Override
    public final void onWeiboException(WeiboException e) {

    }
}
