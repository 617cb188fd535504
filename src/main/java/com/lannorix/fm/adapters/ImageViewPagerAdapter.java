/*
 * Builds one page per recommendation by inflating homepage_vp_item and loading its image with
 * imageOptions. The pager removes each page by identity when it destroys it.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.HomeRecommend;

import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter{
	
	private List<HomeRecommend> recommends;
	private Context context;
	/**
	 * Package-private so callers can set display options; it is read on every instantiateItem, so
	 * it must be set before pages are created.
	 */
	ImageLoader.DisplayOptions imageOptions;
	
	public ImageViewPagerAdapter(Context context,List<HomeRecommend> recommends) {
		this.context = context;
		this.recommends = recommends;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The position is reduced modulo the list size; for example, size 3 and position 7 give 1.
		// An empty list keeps 0, and the page stays blank because no item is read.
		int finalPosition = 0;
		if(recommends.size() > 0){
			finalPosition = position % recommends.size();
		}
		View view = LayoutInflater.from(context).inflate(R.layout.homepage_vp_item,null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		HomeRecommend recommend = null;
		if(recommends.size() > finalPosition ){
			recommend = recommends.get(finalPosition);
		}
		if(recommend != null){
			ImageLoader.displayImage(recommend.getImageUrl(), iv, imageOptions);
		}
		
		container.addView(view);
		return view;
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
		// A null list counts as zero pages.
		return recommends == null?0:recommends.size();
	}
	
	@Override
	public Parcelable saveState() {
		// Returning null means the pager saves no adapter state.
		return null;
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are ignored instead of being passed to the superclass.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
