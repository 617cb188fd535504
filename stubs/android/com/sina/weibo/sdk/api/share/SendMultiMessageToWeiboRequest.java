// Stand-in for the Sina Weibo SDK, which no registry serves: no Weibo client or service here; a plain field holder.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
