// Stand-in for the Umeng push SDK, which no registry serves: no push service here; UMessage, a plain field holder; extra holds the extras.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String title, text, ticker, url, activity;
    public Map<String, String> extra;
}
