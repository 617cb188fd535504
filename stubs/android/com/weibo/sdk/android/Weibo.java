// Stand-in for the old Weibo SDK's Weibo class (no registry serves it): no Weibo service here, so authorising reports a cancel.
package com.weibo.sdk.android;

import android.content.Context;

public class Weibo {
    final String appKey, redirectUrl;

    private Weibo(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    public static Weibo getInstance(String appKey, String redirectUrl) {
        return new Weibo(appKey, redirectUrl);
    }

    /** There is no web or client sign-in here. */
    public void authorize(Context context, WeiboAuthListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
