// Stand-in for the old Weibo SDK's obfuscated Weibo class (no registry serves it): no Weibo service here, so authorising reports a cancel.
package com.weibo.sdk.android;

import android.content.Context;

public class e {
    final String appKey, redirectUrl;

    private e(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    /** getInstance(appKey, redirectUrl) */
    public static e a(String appKey, String redirectUrl) {
        return new e(appKey, redirectUrl);
    }

    /** authorize(context, listener): there is no web or client sign-in here. */
    public void a(Context context, WeiboAuthListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
