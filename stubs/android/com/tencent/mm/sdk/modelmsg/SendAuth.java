// Stand-in for the WeChat SDK (com.tencent.mm.sdk; the served opensdk has other package names): no WeChat client here; a plain field holder.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope, state;
    }
}
