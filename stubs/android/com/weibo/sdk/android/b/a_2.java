// Stand-in for the old Weibo SDK's obfuscated SsoHandler (no registry serves it): no Weibo client here, so authorising reports a cancel.
package com.weibo.sdk.android.b;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.e;

public class a_2 {
    private final Activity activity;
    private final e weibo;

    public a_2(Activity activity, e weibo) {
        this.activity = activity;
        this.weibo = weibo;
    }

    /** authorize(listener) */
    public void a(WeiboAuthListener listener) {
        weibo.a(activity, listener);
    }

    /** authorizeCallBack: nothing is ever pending. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
