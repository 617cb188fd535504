/*
 * Two ways to load album art. One displays it asynchronously through the app's ImageLoader wrapper
 * with a default album placeholder. The other fetches a Bitmap synchronously from the Universal
 * Image Loader singleton, using shared options that cache in memory and on disk.
 */
package com.lannorix.fm.common.util;

import android.graphics.Bitmap;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.util.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class AlbumImageLoader {
	
	/**
	 * Shared by every loadBitmap call, so repeated loads of one URL can be served from the memory
	 * or disk cache.
	 */
	static final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
	
	/**
	 * The size mode is set to ImageSizes.fullWidth before maxWidth is passed to setSize, and
	 * bg_play_default_album is given as the default image for imageListener.
	 */
	public static void displayImage(String url, int maxWidth, ImageLoader.ImageDisplayConfig config,
			ImageAware imageListener) {
		ImageLoader.DisplayOptions imageOpt = new ImageLoader.DisplayOptions();
		imageOpt.imageSize = ImageSizes.fullWidth;
		imageOpt.setSize(maxWidth);
		imageOpt.setDefaultImage(R.drawable.bg_play_default_album);
		ImageLoader.displayImage(url, imageListener, imageOpt, config);
	}
	
	/**
	 * Runs on the calling thread and blocks until loadImageSync returns.
	 */
	public static Bitmap loadBitmap(String url) {
		return com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(url, imageOptions);
	}
}
