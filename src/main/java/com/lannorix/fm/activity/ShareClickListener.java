/*
 * Builds and shows the share sheet for the podcaster on the podcaster page. It logs the share and
 * offers six platforms in a fixed order. It fills a ShareInfo with the podcaster's name as title,
 * a profile URL built from the user id and a message text. When the avatar URL is set, it also
 * adds that image and a thumbnail from the image loader's caches.
 */
package com.lannorix.fm.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.share.ShareInfo;
import com.lannorix.fm.business.share.SharePopup;
import com.lannorix.fm.business.share.SharePopup.SharePlatform;
import com.lannorix.lib.api2.model.PodcasterCenter;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.statistics.StatisticsAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

final class ShareClickListener implements View.OnClickListener {
    final PodcastHomePageActivity activity;

    ShareClickListener(PodcastHomePageActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {

        // podcasterCenter and its user must be loaded before a tap, since this first line already
        // dereferences them.
        StatHelper.recordEventParam(this.activity, StatHelper.PageEvent.PodcasterHomePage, "ShareClick", "PodcasterName", this.activity.podcasterCenter.getUser().getRealName());

        StatisticsAgent.onEvent(this.activity, "album downloaded page", "share", null);

        PodcastHomePageActivity activity = this.activity;
        PodcasterCenter mPodcasterCenterResp = this.activity.podcasterCenter;

        ArrayList<SharePlatform> platforms = new ArrayList<>();
        platforms.add(SharePlatform.SINA_WEIBO);
        platforms.add(SharePlatform.WEIXIN_FRIEND);
        platforms.add(SharePlatform.WEIXIN_TIMELINE);
        platforms.add(SharePlatform.TENCENT_QQ);
        platforms.add(SharePlatform.TENCENT_QZONE);
        platforms.add(SharePlatform.ANDROID_SHARE);
        ShareInfo shareInfo = new ShareInfo();
        // With an empty avatar URL, neither the image URL nor a thumbnail is set.
        if (!StringUtil.isEmpty(mPodcasterCenterResp.getUser().getImageUrl())) {
            String url = mPodcasterCenterResp.getUser().getImageUrl();
            shareInfo.setImageUrl(url);
            ImageLoader mg = ImageLoader.getInstance();
            // Prefer the in-memory cached avatar, fall back to the disk cache
            Bitmap bitmap = mg.getMemoryCache().get(url);
            if (bitmap != null) {
                // The cached bitmap is copied as a mutable bitmap, so the share holds its own
                // instance rather than the one in the memory cache.
                shareInfo.setThumbnail(bitmap.copy(bitmap.getConfig(), true));
            } else {
                File file = mg.getDiskCache().get(url);
                if (file != null) {
                    try {
                        // Decoding the disk file can run out of memory. That error is swallowed,
                        // and the share then goes out without a thumbnail.
                        shareInfo.setThumbnail(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    } catch (OutOfMemoryError e) {
                    }
                }
            }
        }
        shareInfo.setTitle(mPodcasterCenterResp.getUser().getRealName());
        String podcasterUrl = "http://share.example/podcast/share/index/user_id/" + mPodcasterCenterResp.getUser().getId();
        shareInfo.setTargetUrl(podcasterUrl);
        shareInfo.setTargetUrl(podcasterUrl);
        // The message embeds the podcaster's name and ends with the same profile URL.
        shareInfo.setText("我正在收听《示例FM》主播" + mPodcasterCenterResp.getUser().getRealName() + ",很不错哟，建议你也来听听！" + podcasterUrl);
        SharePopup.getInstance().show(activity, platforms, shareInfo, null, null);
    }
}
