/*
 * Turns a tap on a share platform in the popup into the matching share call, reading the shared
 * ShareInfo and, for Weibo and Weixin chat, writing share text into it. Weibo goes through its
 * client when the installed client supports the API; otherwise it uses a stored token or a new
 * authorization, whose result lands in WeiboAuthCallback. Weixin chat and timeline shares hand off
 * to worker threads that prepare the thumbnail and post the send back to the UI thread. QQ and
 * Qzone go through the Tencent SDK with toast listeners, and the Android option copies the target
 * URL. The popup is dismissed after any platform item.
 */
package com.lannorix.fm.business.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.ShareActivity;
import com.lannorix.fm.modules.click.LoginChecker;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners and worker threads created here read context and shareInfo back through these
 * fields.
 */
final class ShareDispatcher implements SharePopup.ShareAdapter.OnItemClickListener {
    /**
     * Indexed by adapter position. Only SharePopup.SharePlatform entries trigger a share, and any
     * other entry is ignored without dismissing the popup.
     */
    final List items;
    /**
     * Cast to Activity on the QQ, Qzone, Weixin and most Weibo paths, while the clipboard path
     * accepts any Context.
     */
    final Context context;
    /**
     * Album and track are only used together: if either is null, the Weibo and Weixin chat text
     * stays the bare session name.
     */
    final Album album;
    final Track track;
    /**
     * Mutable and shared with the callbacks and worker threads, so values written into it (share
     * text, the blanked Weibo title and URL, a default thumbnail) are what every later reader
     * sees.
     */
    final ShareInfo shareInfo;
    final SharePopup owner;

    ShareDispatcher(SharePopup owner, List items, Context context, Album album,
            Track track, ShareInfo shareInfo) {
        this.owner = owner;
        this.items = items;
        this.context = context;
        this.album = album;
        this.track = track;
        this.shareInfo = shareInfo;
    }

    @Override
    public void onItemClick(int position) {
        // When LoginChecker.isFastClick() returns true the tap is dropped, with no share and no
        // dismiss.
        if (!LoginChecker.isFastClick()) {
            Object item = items.get(position);
            if (item != null && item instanceof SharePopup.SharePlatform) {
                SharePopup.SharePlatform platform = (SharePopup.SharePlatform)item;
                IWXAPI iwxapi = LannoRixApplication.getInstance().getWxApi(); 
                switch (platform) {
                case SINA_WEIBO:
                    IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(context,
                            "YOUR_WEIBO_APP_KEY");
                    
                    api.registerApp();
                    
                    String weicoTheme = LannoRixApplication.getInstance().getSessionName();

                    // buildShareText replaces the session name only when both album and track
                    // exist.
                    if (album != null && track != null) {
                        weicoTheme = SharePopup.buildShareText(weicoTheme, album, track);
                    }

                    // An empty text leaves ShareInfo unchanged. Otherwise the shared title and
                    // target URL are blanked, so the voice message below reads empty values for
                    // them.
                    if (!TextUtils.isEmpty(weicoTheme)) {
                        shareInfo.setText(weicoTheme);
                        // 微博不需要title,targeturl
                        shareInfo.setTitle("");
                        shareInfo.setTargetUrl("");
                    }

                    // When isWeiboAppSupportAPI is true, the client's API version picks the
                    // message form: 10351 and above gets the multi-message with text, image and
                    // voice, and anything lower gets a single music message.
                    if (api.isWeiboAppSupportAPI()) {
                        int supportApi = api.getWeiboAppSupportAPI();
                        if (supportApi >= 10351) {
                            // 微博客户端支持声音分享
                            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                            TextObject textObject = new TextObject();

                            textObject.text = shareInfo.getText();
                            weiboMessage.textObject = textObject;

                            ImageObject imageObject = new ImageObject();

                            // 压缩缩略图，最多尝试10次
                            int compressCount = 0;
                            byte result[];
                            // Every pass compresses the same stored thumbnail. The loop stops on a
                            // null result, a result under 32768 bytes, or after the tenth call.
                            // Example: if each call returns 40000 bytes, it stops with
                            // compressCount at 10, and those 40000 bytes are decoded and used.
                            do {
                                result = ImageUtil.compressBitmap(shareInfo
                                        .getThumbnail());
                                compressCount++;
                            } while (result != null && result.length >= 32768
                                    && compressCount < 10);
                            Bitmap thumbBitmap = null;
                            if (result != null) {
                                thumbBitmap = BitmapFactory.decodeByteArray(result, 0,
                                        result.length);
                            }
                            // Only the image object falls back to the launcher icon; the voice
                            // object below takes thumbBitmap as it is.
                            if (thumbBitmap != null) {
                                imageObject.setImageObject(thumbBitmap);
                            } else {
                                imageObject.setImageObject(BitmapFactory.decodeResource(
                                        context.getResources(), R.drawable.ic_launcher));
                            }

                            weiboMessage.imageObject = imageObject;

                            VoiceObject voiceObject = new VoiceObject();
                            voiceObject.identify = Utility.generateGUID();
                            voiceObject.title = shareInfo.getTitle();
                            voiceObject.description = shareInfo.getDescription();
                            voiceObject.setThumbImage(thumbBitmap);
                            voiceObject.actionUrl = shareInfo.getTargetUrl();
                            voiceObject.dataUrl = shareInfo.getAudioUrl();
                            voiceObject.dataHdUrl = shareInfo.getAudioUrl();
                            // Duration is the constant 10, whatever the shared track.
                            voiceObject.duration = 10;
                            // getDescription never returns null, so with title "B" and no
                            // description this reads "B 所属专辑：" with an empty album part.
                            voiceObject.defaultText = shareInfo.getTitle() + " 所属专辑："
                                    + shareInfo.getDescription();

                            weiboMessage.mediaObject = voiceObject;
                            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                            request.transaction = String.valueOf(System.currentTimeMillis());
                            request.multiMessage = weiboMessage;
                            // The (Activity) cast throws ClassCastException if context is not an
                            // Activity.
                            api.sendRequest((Activity)context, request);
                        } else {
                            // 微博客户端不支持声音分享
                            WeiboMessage weiboMessage = new WeiboMessage();
                            MusicObject musicObject = new MusicObject();

                            musicObject.identify = Utility.generateGUID();
                            // Example: description "Album" and title "Ep1" give "专辑 #Album# 中的
                            // #Ep1#".
                            musicObject.title = "专辑 " + "#" + shareInfo.getDescription() + "#"
                                    + " 中的 " + "#" + shareInfo.getTitle() + "#";
                            musicObject.description = shareInfo.getText();
                            // 压缩缩略图，最多尝试10次
                            int compressCount = 0;
                            byte result[];
                            // Same ten-call compression as above, but here the thumbnail goes only
                            // into the music object, which gets the launcher icon when decoding
                            // yields nothing.
                            do {
                                result = ImageUtil.compressBitmap(shareInfo
                                        .getThumbnail());
                                compressCount++;
                            } while (result != null && result.length >= 32768
                                    && compressCount < 10);
                            Bitmap thumbBitmap = null;
                            if (result != null) {
                                thumbBitmap = BitmapFactory.decodeByteArray(result, 0,
                                        result.length);
                            }
                            if (thumbBitmap != null) {
                                musicObject.setThumbImage(thumbBitmap);
                            } else {
                                musicObject.setThumbImage(BitmapFactory.decodeResource(
                                        context.getResources(), R.drawable.ic_launcher));
                            }
                            musicObject.actionUrl = shareInfo.getTargetUrl();
                            musicObject.dataUrl = shareInfo.getAudioUrl();
                            musicObject.dataHdUrl = shareInfo.getAudioUrl();
                            musicObject.duration = 10;
                            musicObject.defaultText = shareInfo.getText();
                            weiboMessage.mediaObject = musicObject;
                            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                            request.transaction = String.valueOf(System.currentTimeMillis());
                            request.message = weiboMessage;
                            api.sendRequest((Activity)context, request);
                        }
                    } else {
                        // 如果数据存在，代表授权过，可以分享
                        Oauth2AccessToken accessToken = AuthTokenStore.loadWeiboToken(context);
                        if (accessToken != null && accessToken.isSessionValid()) {
                            ShareActivity.start(context, "", shareInfo.getText(),
                                    shareInfo.getImageUrl());
                            owner.popupView.dismiss();
                        } else {
                            AuthInfo weiboAuthInfo = new AuthInfo(context,
                                    "YOUR_WEIBO_APP_KEY",
                                    "https://api.weibo.com/oauth2/default.html",
                                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                            // The handler is kept on the popup rather than in a local variable.
                            // WeiboAuthCallback gets the outcome and stores a valid token, so the
                            // next tap takes the token branch.
                            owner.ssoHandler = new SsoHandler((Activity)context, weiboAuthInfo);
                            // 微博没有安装，授权
                            owner.ssoHandler.authorize(new WeiboAuthCallback(this));
                        }
                    }
                    break;
                case WEIXIN_FRIEND:
                    // 微信好友分享
                    String wechatTheme = LannoRixApplication.getInstance().getSessionName();

                    if (album != null && track != null) {
                        wechatTheme = SharePopup.buildShareText(wechatTheme, album,
                                track);
                    }

                    if (!TextUtils.isEmpty(wechatTheme)) {
                        shareInfo.setText(wechatTheme);
                    }

                    // Installation is checked before API support, so a missing client is reported
                    // first; the worker thread starts only when both checks pass.
                    if (!iwxapi.isWXAppInstalled()) {
                        ToastUtils.showCenterToast(context, "没有安装微信");
                    } else if (!iwxapi.isWXAppSupportAPI()) {
                        ToastUtils.showCenterToast(context, "安装微信版本过低");
                    } else {
                        // The thread downloads and compresses the thumbnail off the UI thread;
                        // this method does not wait and dismisses the popup right away.
                        new WeixinSessionShareTask(this, iwxapi).start();
                    }
                    break;
                case WEIXIN_TIMELINE:
                    // 微信朋友圈分享
                    if (!iwxapi.isWXAppInstalled()) {
                        ToastUtils.showCenterToast(context, "没有安装微信");
                    } else if (!iwxapi.isWXAppSupportAPI()) {
                        ToastUtils.showCenterToast(context, "安装微信版本过低");
                    } else {
                        new WeixinTimelineShareTask(this, iwxapi).start();
                    }
                    break;
                case TENCENT_QQ:
                    // qq分享
                    Tencent qqToken = Tencent.createInstance("YOUR_QQ_APP_ID", context);
                    Bundle params = new Bundle();
                    // req_type is put as a string here, whereas the Qzone case puts it as an int.
                    params.putString("req_type", "audio_url");
                    // 分享的标题
                    params.putString("title", shareInfo.getTitle());
                    // 分享的摘要
                    params.putString("summary", shareInfo.getDescription());
                    params.putString("imageUrl", shareInfo.getImageUrl());
                    // 这条分享消息被好友点击后的跳转URL。
                    params.putString("targetUrl", shareInfo.getTargetUrl());
                    // 分享音乐的URL。
                    params.putString("audio_url", shareInfo.getAudioUrl());
                    params.putInt("cflag", 2);

                    qqToken.shareToQQ((Activity)context, params, new QqShareListener(this));
                    break;
                case TENCENT_QZONE:
                    // qq空间分享
                    Tencent qzoneToken = Tencent.createInstance("YOUR_QQ_APP_ID", context);
                    Bundle qzoneParams = new Bundle();
                    // Qzone takes its image as a string list, so a null image URL becomes a single
                    // null entry.
                    qzoneParams.putInt("req_type", 1);
                    // 分享的标题
                    qzoneParams.putString("title", shareInfo.getTitle());
                    // 分享的摘要
                    qzoneParams.putString("summary", shareInfo.getDescription());
                    // 这条分享消息被好友点击后的跳转URL。
                    qzoneParams.putString("targetUrl", shareInfo.getTargetUrl());
                    ArrayList<String> qzoneImages = new ArrayList<String>();
                    qzoneImages.add(shareInfo.getImageUrl());
                    // 分享图片的URL
                    qzoneParams.putStringArrayList("imageUrl", qzoneImages);

                    qzoneToken.shareToQzone((Activity)context, qzoneParams, new QzoneShareListener(
                            this));
                    break;
                case ANDROID_SHARE:
                    // 复制链接到剪贴板
                    ClipboardManager cmb = (ClipboardManager)context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                    // When StringUtil.isEmpty reports the target URL empty, an empty string is
                    // copied; the success toast shows in both cases.
                    cmb.setText(StringUtil.isEmpty(shareInfo.getTargetUrl()) ? "" : shareInfo
                        .getTargetUrl());
                    ToastUtils.showCenterToast(context, context.getString(R.string.podcast_detail_copy_succeed));
                    break;
                // Platforms without a case share nothing but still reach the dismiss below.
                default:
                    break;
                }

                // Runs after every platform item, even while a Weixin thread or a Weibo
                // authorization is still in progress.
                owner.popupView.dismiss();
            }
        }
    }
}
