// Stand-in for the Sina Weibo SDK, which no registry serves: no Weibo client or service here; the app key, redirect URL and scope are only held.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    final String appKey, redirectUrl, scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
