package com.lannorix.fm.common.util;

import android.graphics.Bitmap;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.util.ImageLoader;
import com.e.a.b.c_2;
import com.e.a.b.d_2;

public final class AlbumImageLoader {
	
	static final c_2 imageOptions = new c_2.a_2()
			.b()
			.a(true)
			.d();
	
	/**
	 * Requests a full-width sized image scaled to maxWidth, with the default album artwork set as
	 * its default image.
	 */
	public static void displayImage(String url, int maxWidth, ImageLoader.ImageDisplayConfig config,
			com.e.a.b.e.a_2 imageListener) {
		ImageLoader.DisplayOptions imageOpt = new ImageLoader.DisplayOptions();
		imageOpt.imageSize = ImageSizes.fullWidth;
		imageOpt.setSize(maxWidth);
		imageOpt.setDefaultImage(R.drawable.bg_play_default_album);
		ImageLoader.displayImage(url, imageListener, imageOpt, config);
	}
	
	public static Bitmap loadBitmap(String url) {
		// Returns the bitmap instead of using a callback, so loading happens on the calling
		// thread.
		return d_2.a().a(url, imageOptions);
	}
}
