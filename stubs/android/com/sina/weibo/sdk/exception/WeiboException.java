// Stand-in for the Sina Weibo SDK, which no registry serves: no Weibo client or service here; failures arrive as this exception.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
