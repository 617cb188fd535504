package com.lannorix.fm.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Shows remote pictures of the older screens through the app's image loader, with one default picture. */
public class ImageLoader {
	private final DisplayImageOptions options;

	public ImageLoader(Bitmap defaultBitmap) {
		BitmapDrawable drawable = new BitmapDrawable(null, defaultBitmap);
		options = new DisplayImageOptions.Builder().showImageOnLoading(drawable).showImageForEmptyUri(drawable)
				.showImageOnFail(drawable).cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void displayImage(String url, ImageView view) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view, options);
	}
}
