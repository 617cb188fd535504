// Stand-in for the old Weibo SDK's SsoHandler (no registry serves it): no Weibo client here, so authorising reports a cancel.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

public class SsoHandler {
    private final Activity activity;
    private final Weibo weibo;

    public SsoHandler(Activity activity, Weibo weibo) {
        this.activity = activity;
        this.weibo = weibo;
    }

    public void authorize(WeiboAuthListener listener) {
        weibo.authorize(activity, listener);
    }

    /** Nothing is ever pending. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
