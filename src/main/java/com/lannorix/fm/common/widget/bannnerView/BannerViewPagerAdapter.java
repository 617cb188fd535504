/*
 * Fills LoopAdapter pages with HomeRecommend banner images. Each page's image view carries its
 * last URL as a tag, so a reused page loads only when its URL changes. BannerImageCallback clears
 * the tag on failure or cancel, so the next bind retries. notifyDataSetChanged arms
 * getItemPosition to answer POSITION_NONE, which makes the pager rebuild its pages against the new
 * data.
 */
package com.lannorix.fm.common.widget.bannnerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.common.widget.ResizeImageView;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.util.CommonUtils;

import java.util.List;

public class BannerViewPagerAdapter extends LoopAdapter<HomeRecommend> {
	ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_640_to_280,
			ImageSizes.tinySize, 0);
	private int imageWidth;
	private int imageHeight;
	private Context context2;
	private int screenWidth;
	/**
	 * Number of getItemPosition calls that must still answer POSITION_NONE after a data change.
	 */
	private int pendingRefreshCount = 0;

	/**
	 * Leaves the image size at 0 until setImageSize is called.
	 */
	public BannerViewPagerAdapter(Context context) {
		super(context);
		this.context2 = context;
	}

	public BannerViewPagerAdapter(Context context, List<HomeRecommend> itemInfoList, int w, int h) {
		super(context);
		this.context2 = context;
		setData(itemInfoList);

		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		imageWidth = screenWidth - CommonUtils.dpToPx(60.0F);
		// Keeps the w:h ratio across the screen width minus 60dp. For example, 1080 px with 60dp
		// as 180 px gives 900, and w,h of 640,280 then give 900*280/640 = 393; w must not be 0.
		imageHeight = imageWidth * h / w;
	}

	/**
	 * Affects only later image loads; pages already bound keep their size.
	 */
	public final void setImageSize(int viewWidth, int viewHeight) {
		imageWidth = viewWidth;
		imageHeight = viewHeight;
	}

	// This method will be invoked when a page is requested to create.
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View superRetView = (View) super.instantiateItem(container, position);

		if (superRetView != null) {
			ResizeImageView ecollectionImageView = (ResizeImageView) superRetView.findViewById(R.id.iv);
			// getItem folds the virtual position onto the list by modulo and is null when there is
			// no data.
			HomeRecommend ecollection = getItem(position);
			if (ecollection != null) {
				// 置入图片
				String url = ecollection.getImageUrl();
				String oldUrl = (String) ecollectionImageView.getTag();
				// A null tag, as on a fresh view, a recycled view or after a failed load, always
				// triggers a load.
				if (oldUrl == null || !oldUrl.equals(url)) {
					// 仅当URL改变的时候，才重新设置图片
					imageOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_640_to_280, imageWidth,
							imageHeight);
					// Tagged before loading so the callback can clear it if the load fails.
					ecollectionImageView.setTag(url);
					ImageLoader.displayImage(url, ecollectionImageView, imageOptions, new BannerImageCallback(this));
				}
			}
		}
		return superRetView;
	}

	@Override
	protected View createItemView() {
		// Inflated without a parent; LoopAdapter attaches it to the pager.
		return LayoutInflater.from(context2).inflate(R.layout.item_banner, null);
	}

	@Override
	public void notifyDataSetChanged() {
		// getCount is Integer.MAX_VALUE from LoopAdapter, so each later getItemPosition call takes
		// one from this counter and answers POSITION_NONE.
		pendingRefreshCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		if (pendingRefreshCount > 0) {
			pendingRefreshCount--;
			// POSITION_NONE makes ViewPager destroy the page and instantiate it again, rebinding
			// it to the new data.
			return POSITION_NONE;
		}

		return super.getItemPosition(object);
	}

}
