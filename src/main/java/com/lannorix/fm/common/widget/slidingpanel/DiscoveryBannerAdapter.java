/*
 * Pager adapter for the discovery banners. Each page is a new ImageView showing one banner's
 * image, with a BannerClickListener; it is added to the container on instantiate and removed on
 * destroy. The page view itself serves as the key object that isViewFromObject compares.
 */
package com.lannorix.fm.common.widget.slidingpanel;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model2.Recommend;

import java.util.List;

/**
 * 发现的bannar滚动视图
 */
public class DiscoveryBannerAdapter extends PagerAdapter {
	Context context;

	private static final String TAG = DiscoveryBannerAdapter.class.getSimpleName();
	private ImageLoader.DisplayOptions imageOptions;
	private List<Recommend> banners;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

	public DiscoveryBannerAdapter(Context context, List<Recommend> banners) {
		this.context = context;
		this.banners = banners;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		int banneiIdx = 0;
		if (banners != null && !banners.isEmpty()) {
			// The position is taken modulo the banner count, so any pager position maps to a valid
			// banner; with 4 banners, position 9 shows banner 1.
			banneiIdx = position % banners.size();
		}
		Context context = container.getContext();
		ImageView iv = new ImageView(context);
		iv.setScaleType(scaleType);
		String imageUrl = "";
		if (banners != null && banners.size() > banneiIdx) {
			Recommend banner = banners.get(banneiIdx);
			imageUrl = banner.getImage_url();
			iv.setOnClickListener(new BannerClickListener(this, banner, banneiIdx));
		} else {
			// With no banners the view gets an empty URL and no click listener.
			iv.setOnClickListener(null);
		}
		ImageLoader.displayImage(imageUrl, iv, imageOptions);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return banners != null ? banners.size() : 0;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are ignored instead of being passed to the base class.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

}
