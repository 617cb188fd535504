// Stand-in for the Sina Weibo SDK, which no registry serves: no Weibo client or service here; the share API answers as when no Weibo client is installed.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            public boolean registerApp() { return false; }
            public boolean isWeiboAppSupportAPI() { return false; }
            public int getWeiboAppSupportAPI() { return -1; }
            public boolean sendRequest(Activity activity, BaseRequest request) { return false; }
        };
    }
}
