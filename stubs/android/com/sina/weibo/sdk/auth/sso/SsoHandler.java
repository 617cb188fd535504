// Stand-in for the Sina Weibo SDK, which no registry serves: no Weibo client or service here; authorising reports that the Weibo client is not installed, never a success.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("Weibo client not installed"));
            }
        });
    }

    /** No authorisation is ever pending, so there is nothing to finish. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
