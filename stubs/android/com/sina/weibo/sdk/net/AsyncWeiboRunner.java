// Stand-in for the Sina Weibo SDK, which no registry serves: no Weibo client or service here; every request fails: the asynchronous one through the listener's onWeiboException on the main thread, the synchronous one with no response (null).
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {
    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(final String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("No Weibo service: " + url));
            }
        });
    }

    public String request(String url, WeiboParameters params, String httpMethod) {
        return null;
    }
}
