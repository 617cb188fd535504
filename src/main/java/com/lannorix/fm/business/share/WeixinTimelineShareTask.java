/*
 * Builds a Weixin music message for a timeline share on a background thread, then posts the send
 * to the UI thread through WeixinTimelineSendRunnable. The audio URL fills both data URLs and the
 * target URL fills both page URLs, while title and description come from the shared ShareInfo. The
 * thumbnail is the downloaded image when the download returns bytes, and otherwise the stored or
 * default thumbnail. It is recompressed while at 32768 bytes or more, and each path has its own
 * PNG launcher-icon fallback.
 */
package com.lannorix.fm.business.share;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.lannorix.fm.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

final class WeixinTimelineShareTask extends Thread {
    final IWXAPI api;
    final ShareDispatcher owner;
    
    WeixinTimelineShareTask(ShareDispatcher owner, IWXAPI api) {
        this.owner = owner;
        this.api = api;
    }
    
    @Override
    public void run() {
        api.registerApp(ShareConfig.WEIXIN_APP_ID);
        WXMusicObject musicObject = new WXMusicObject();
        musicObject.musicDataUrl = owner.shareInfo.getAudioUrl();
        musicObject.musicLowBandDataUrl = owner.shareInfo.getAudioUrl();
        musicObject.musicLowBandUrl = owner.shareInfo.getTargetUrl();
        musicObject.musicUrl = owner.shareInfo.getTargetUrl();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = musicObject;
        msg.title = owner.shareInfo.getTitle();
        msg.description = owner.shareInfo.getDescription();

        // Puts the launcher icon into the shared ShareInfo when it has no thumbnail, so
        // compression starts from a bitmap; the icon stays there afterwards.
        if (owner.shareInfo.getThumbnail() == null) {
            owner.shareInfo.setThumbnail(BitmapFactory.decodeResource(
                    owner.context.getResources(), R.drawable.ic_launcher));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "music" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        byte[] thumbData = null;
        // The download runs on this worker thread, and a null result selects the stored-thumbnail
        // path.
        thumbData = ImageUtil.downloadBytes(owner.shareInfo.getImageUrl());
        // 缩略图需小于32768字节
        if (thumbData == null) {
            msg.thumbData = ImageUtil.compressBitmap(owner.shareInfo.getThumbnail());
            // Decodes and recompresses until compressBitmap returns null or fewer than 32768
            // bytes.
            while (msg.thumbData != null && msg.thumbData.length >= 32768) {
                msg.thumbData = ImageUtil.compressBitmap(BitmapFactory.decodeByteArray(
                        msg.thumbData, 0, msg.thumbData.length));
            }
            if (msg.thumbData == null) {
                msg.thumbData = ImageUtil.bitmapToPngBytes(BitmapFactory.decodeResource(
                        owner.context.getResources(), R.drawable.ic_launcher));
            }
        } else {
            msg.thumbData = thumbData;
            // Downloaded bytes under 32768 are sent untouched, and larger ones are decoded and
            // recompressed until below the limit or null. Example: 20000 bytes leave on the first
            // check.
            do {
                if (msg.thumbData.length >= 32768) {
                    msg.thumbData = ImageUtil
                            .compressBitmap(BitmapFactory.decodeByteArray(msg.thumbData, 0,
                                    msg.thumbData.length));
                    if (msg.thumbData == null) {
                        break;
                    }
                } else {
                    break;
                }
            } while (msg.thumbData.length >= 32768);
            // A null result becomes the launcher icon encoded as PNG, with no size check.
            if (msg.thumbData == null) {
                msg.thumbData = ImageUtil.bitmapToPngBytes(BitmapFactory.decodeResource(
                        owner.context.getResources(), R.drawable.ic_launcher));
            }
        }
        ((Activity) owner.context).runOnUiThread(new WeixinTimelineSendRunnable(this, req));
    }
}
