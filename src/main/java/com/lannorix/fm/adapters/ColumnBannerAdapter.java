/*
 * Styles each page of a looping banner. The page view created by LoopAdapter is cast to
 * FadeImageView, given the configured scale type, optionally capped to a maximum size, and loaded
 * from the item's image URL.
 */
package com.lannorix.fm.adapters;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.autoscrollviewpager.LoopAdapter;
import com.lannorix.fm.common.widget.FadeImageView;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.HomeRecommend;

/**
 * 轮播图自定义Adapter.
 */
public class ColumnBannerAdapter extends LoopAdapter<HomeRecommend> {
	private ImageLoader.DisplayOptions imageOptions;
	private int maxImageSize;
	private ImageView.ScaleType scaleType;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		FadeImageView imageView  = ((FadeImageView)super.instantiateItem(container, position));
		if (imageView != null) {
			if (scaleType != null) {
				imageView.setScaleType(scaleType);
			}
			// With FIT_XY and a positive maxImageSize, adjustViewBounds plus equal max width and
			// height keep the image within a square of that size.
			if ((scaleType == android.widget.ImageView.ScaleType.FIT_XY) && (maxImageSize > 0)) {
				int maxsize = maxImageSize;
				imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
				imageView.setAdjustViewBounds(true);
				imageView.setMaxWidth(maxsize);
				imageView.setMaxHeight(maxsize);
			}
			HomeRecommend model = getItem(position);
			String imageUrl = (model != null) ? model.getImageUrl() : null;
			// A missing model or a null or empty URL leaves the view as created, without starting
			// a load.
			if (!TextUtils.isEmpty(imageUrl)) {
				ImageLoader.displayImage(imageUrl, imageView, imageOptions);
			}
		}

		return imageView;
	}
}
