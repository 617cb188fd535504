package com.lannorix.fm.common.widget.bannnerView;

import android.graphics.Bitmap;
import android.view.View;

final class BannerImageCallback implements com.e.a.b.f.a_2 {
	final BannerViewPagerAdapter adapter;

	BannerImageCallback(BannerViewPagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Clears the URL tag so the next instantiateItem for this view loads the image again.
	 */
	@Override
	public void a(View view) {
		view.setTag(null);
	}

	@Override
	public void a(Bitmap bitmap) {
		
	}
}
