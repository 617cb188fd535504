/*
 * Builds a ShareInfo for an album track or a live channel and opens SharePopup with the same six
 * platforms. Thumbnails come only from the image loader's memory or disk cache, never from the
 * network; a miss or an out-of-memory decode leaves no thumbnail. For an album track, the target
 * link and the share text are built from the track id and the album and track titles.
 */
package com.lannorix.fm.business.share.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannorix.fm.business.share.ShareInfo;
import com.lannorix.fm.business.share.SharePopup;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public final class ShareHelper {

	public static void shareAlbumTrack(Activity context, Album album, Track track) {

		ArrayList<SharePopup.SharePlatform> platforms = new ArrayList<>();
		platforms.add(SharePopup.SharePlatform.SINA_WEIBO);
		platforms.add(SharePopup.SharePlatform.WEIXIN_FRIEND);
		platforms.add(SharePopup.SharePlatform.WEIXIN_TIMELINE);
		platforms.add(SharePopup.SharePlatform.TENCENT_QQ);
		platforms.add(SharePopup.SharePlatform.TENCENT_QZONE);
		platforms.add(SharePopup.SharePlatform.ANDROID_SHARE);


		ShareInfo info = new ShareInfo();
		String mAlbumTitle = null;

		// The album is read first because its title is reused in the track's share text; without
		// an album that part is left out.
		if (album != null) {

			if (album.getTitle() != null) {
				info.setDescription(album.getTitle());
			} else {
				// A missing title becomes a single space rather than null.
				info.setDescription(" ");
			}

			mAlbumTitle = album.getTitle();
			String logoUrl = album.getImageUrl();

			if (!StringUtil.isEmpty(logoUrl)) {

				info.setImageUrl(logoUrl);
				ImageLoader imageLoader = ImageLoader.getInstance();

				//先缓存中取
				Bitmap bitmap = imageLoader.getMemoryCache().get(logoUrl);
				if (bitmap != null) {
					// Copying gives the share its own mutable bitmap, separate from the instance
					// the memory cache keeps.
					info.setThumbnail(bitmap.copy(bitmap.getConfig(), true));
				} else {
					//SD卡缓存取
					File disCacheFile = imageLoader.getDiskCache().get(logoUrl);
					if (disCacheFile != null) {
						try {
							// A disk hit decodes into a new bitmap, so no copy is needed.
							bitmap = BitmapFactory.decodeFile(disCacheFile.getAbsolutePath());
							info.setThumbnail(bitmap);
						} catch (OutOfMemoryError e) {
						}
					}
				}
			}
		}

		if (track != null) {
			if (track.getTitle() != null) {
				info.setTitle(track.getTitle());
			} else {
				info.setTitle("");
			}

			info.setTargetUrl("http://share.radio.example/play/index/content_id/" + track.getId());
			// The 32 kbit stream URL is attached, and the media type is set to audio.
			info.setAudioUrl(track.getTrackUrl32kbits());
			info.setType(ShareInfo.MediaType.audio);

			// Missing album or track titles become empty strings, and the same content link ends
			// the text.
			info.setText("我正在收听《声海电台》" + (mAlbumTitle == null ? "" : mAlbumTitle) + "的" + (track.getTitle() == null ? "" : track.getTitle()) + ",很不错哟，建议你也来听听！" +
					"http://share.radio.example/play/index/content_id/" + track.getId());
		}

		SharePopup.getInstance().show(context, platforms, info, album, track);
	}

	public static void shareLive(Activity context, String channelUrl, String channelImageUrl, String channelTitle) {

		ArrayList<SharePopup.SharePlatform> platforms = new ArrayList<>();
		platforms.add(SharePopup.SharePlatform.SINA_WEIBO);
		platforms.add(SharePopup.SharePlatform.WEIXIN_FRIEND);
		platforms.add(SharePopup.SharePlatform.WEIXIN_TIMELINE);
		platforms.add(SharePopup.SharePlatform.TENCENT_QQ);
		platforms.add(SharePopup.SharePlatform.TENCENT_QZONE);
		platforms.add(SharePopup.SharePlatform.ANDROID_SHARE);

		ShareInfo info = new ShareInfo();
		if (!StringUtil.isEmpty(channelImageUrl)) {

			info.setImageUrl(channelImageUrl);
			ImageLoader imageLoader = ImageLoader.getInstance();
			//先缓存中取
			Bitmap bitmap = imageLoader.getMemoryCache().get(channelImageUrl);
			if (bitmap != null) {
				info.setThumbnail(bitmap.copy(bitmap.getConfig(), true));
			} else {
				//SD卡缓存取
				File disCacheFile = imageLoader.getDiskCache().get(channelImageUrl);
				if (disCacheFile != null) {
					try {
						bitmap = BitmapFactory.decodeFile(disCacheFile.getAbsolutePath());
						info.setThumbnail(bitmap);
					} catch (OutOfMemoryError e) {
					}
				}
			}
		}

		// The channel URL serves as both target link and audio URL, and the title goes in as
		// given.
		info.setTitle(channelTitle);
		info.setTargetUrl(channelUrl);
		info.setAudioUrl(channelUrl);
		info.setText("♩♪♫♬ 我正在收听直播 #" + channelTitle + "点击收听：" + channelUrl + " (来自 @声海电台 #声海电台#)");

		// A live channel has no album or track, so both are passed as null.
		SharePopup.getInstance().show(context, platforms, info, null, null);
	}
}
