// Stand-in for the WeChat SDK (com.tencent.mm.sdk; the served opensdk has other package names): no WeChat client here; the client API.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean openWXApp();

    boolean sendReq(BaseReq req);
}
