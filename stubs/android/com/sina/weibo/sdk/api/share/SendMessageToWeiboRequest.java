// Stand-in for the Sina Weibo SDK, which no registry serves: no Weibo client or service here; a plain field holder.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {
    public WeiboMessage message;
}
