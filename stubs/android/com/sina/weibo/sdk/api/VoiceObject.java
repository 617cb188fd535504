// Stand-in for the Sina Weibo SDK, which no registry serves: no Weibo client or service here; a plain field holder.
package com.sina.weibo.sdk.api;

public class VoiceObject extends BaseMediaObject {
    public String dataUrl, dataHdUrl, defaultText;
    public int duration;
}
