/*
 * Posts a Weibo status from a thread. It builds request parameters from the access token, the
 * share text and an optional picture, then sends them asynchronously, with
 * WeiboShareRequestListener handling the result.
 */
package com.lannorix.fm.activity;

import android.graphics.BitmapFactory;

import com.lannorix.fm.business.share.ImageUtil;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.WeiboParameters;

final class WeiboShareThread extends Thread {
    final ShareActivity activity;
    final String accessToken;
    final String picPath;
    final String text;

    WeiboShareThread(ShareActivity act, String picturePath, String shareText, String token) {
        activity = act;
        picPath = picturePath;
        text = shareText;
        accessToken = token;
    }

    @Override
    public final void run() {
        WeiboParameters weiboparameters = new WeiboParameters("YOUR_WEIBO_APP_KEY");
        // The picture bytes are fetched inside run. With no path, or no bytes returned, the status
        // is posted as text only.
        if (picPath != null) {
            byte[] pictureBytes = ImageUtil.downloadBytes(picPath);
            if (pictureBytes != null) {
                android.graphics.Bitmap picture = BitmapFactory.decodeByteArray(pictureBytes, 0, pictureBytes.length);
                weiboparameters.put("pic", picture);
            }
        }
        String status;
        // A null text is sent as an empty status.
        if (text == null) {
            status = "";
        } else {
            status = text;
        }
        weiboparameters.put("status", status);
        weiboparameters.put("access_token", accessToken);
        (new AsyncWeiboRunner(activity)).requestAsync("https://api.weibo.com/2/statuses/upload.json", weiboparameters, "POST", new WeiboShareRequestListener(this));
        super.run();
    }
}
