// Stand-in for the Sina Weibo SDK, which no registry serves: no Weibo client or service here; request results arrive here.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
