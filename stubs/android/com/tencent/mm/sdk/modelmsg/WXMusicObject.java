// Stand-in for the WeChat SDK (com.tencent.mm.sdk; the served opensdk has other package names): no WeChat client here; a plain field holder.
package com.tencent.mm.sdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl, musicLowBandUrl, musicDataUrl, musicLowBandDataUrl;
}
