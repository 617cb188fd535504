package com.lannorix.fm.common.widget.bannnerView;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class BannerImageCallback extends SimpleImageLoadingListener {
	final BannerViewPagerAdapter adapter;

	BannerImageCallback(BannerViewPagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Clears the URL tag so the next instantiateItem for this view loads the image again; the same
	 * when the load is cancelled.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		view.setTag(null);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		view.setTag(null);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		
	}
}
