// Stand-in for the Sina Weibo SDK, which no registry serves: no Weibo client or service here; request parameters are only collected.
package com.sina.weibo.sdk.net;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
    final String appKey;
    final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public WeiboParameters(String appKey) {
        this.appKey = appKey;
    }

    public void put(String key, String value) { params.put(key, value); }
    public void put(String key, long value) { params.put(key, String.valueOf(value)); }
    public void put(String key, Bitmap value) { params.put(key, value); }
}
