// Stand-in for the Sina Weibo SDK, which no registry serves: no Weibo client or service here; only the GUID helper.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
