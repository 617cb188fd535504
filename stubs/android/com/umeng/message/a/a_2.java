// Stand-in for the Umeng push SDK, which no registry serves: no push service here; the obfuscated UMessage, a plain field holder; u holds the extras.
package com.umeng.message.a;

import java.util.Map;

public class a_2 {
    public String title, text, ticker, url, activity;
    public Map<String, String> u;
}
