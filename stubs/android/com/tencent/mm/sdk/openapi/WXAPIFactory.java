// Stand-in for the WeChat SDK (com.tencent.mm.sdk; the served opensdk has other package names): no WeChat client here; the API answers as when WeChat is not installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) { return false; }
            public boolean isWXAppInstalled() { return false; }
            public boolean isWXAppSupportAPI() { return false; }
            public boolean openWXApp() { return false; }
            public boolean sendReq(BaseReq req) { return false; }
        };
    }
}
