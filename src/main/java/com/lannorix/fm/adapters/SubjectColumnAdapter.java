/*
 * Binds HomeRecommend entries to banner-style cells in a single layout. A column's image size, or
 * an ad's own size, sets each cell's image box. Ad items report an event on each bind and show a
 * spread label. The adapter copies the entries at construction and reuses views through a
 * ViewHolder kept in the tag.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.fm.common.widget.ResizeLayout;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public final class SubjectColumnAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is created at declaration so the constructor can addAll into it; the items argument
	 * must not be null.
	 */
	private List<HomeRecommend> items = new ArrayList<HomeRecommend>();
	private ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_16_to_9, ImageSizes.tinySize, 0);
	private Column column;
	private String layoutMode;
	
	public SubjectColumnAdapter(Context context, List<HomeRecommend> items, String type) {
		this.context = context;
		this.items.addAll(items);
		this.layoutMode = type;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null || position < 0 || position >= items.size() ? null
				: items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position < 0 || position >= items.size() ? -1 : position;
	}

	public void setColumn(Column column) {
		this.column = column;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		/*
		 * 如果本地没有该条目view对象的时候. 则像下面这样处理
		 */
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.grid_item_home_page_column_subject, null);
			viewHolder.resizeLayout = (ResizeLayout) convertView
					.findViewById(R.id.home_page_grid_resize_layout);
			viewHolder.imageView = (RoundedImageView) convertView
					.findViewById(R.id.home_page_grid_image_view);
			viewHolder.subTitleView = (TextView) convertView
					.findViewById(R.id.home_page_grid_sub_title);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.home_page_grid_title);
			viewHolder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.ll_item);
			viewHolder.spreadView = (TextView) convertView.findViewById(R.id.tv_spread);
			convertView.setTag(viewHolder);
		} else {
			/*
			 * 如果本地已经存在该条目view对象的话, 则直接复用
			 */
			viewHolder = (ViewHolder) convertView.getTag();
		}
		/*
		 * 为item中的所有view赋予数据
		 */
		HomeRecommend item = (HomeRecommend) getItem(position);
		// Both branches start from 640:350. Non-ads then take the column's size when both
		// dimensions are nonzero, and ads take their own size. For example, an ad of 600 by 200
		// gives 600:200, and an ad with width 0 stays at 640:350.
		if(!item.is_adInfo()){
			viewHolder.resizeLayout.setRatio(640, 350);
			if(column != null && column.getImageWidth() != 0 && column.getImageHeight() != 0){
				viewHolder.resizeLayout.setRatio(column.getImageWidth(), column.getImageHeight());
			}
		}else{
			viewHolder.resizeLayout.setRatio(640, 350);
			if(item != null){
				AdInfo info = AdUtils.fromRecommend(item);
				// The event is reported every time the ad cell is bound, including rebinds while
				// scrolling.
				AdUtils.reportAdEvent(context, info, 1);
				if(item.getImage_width() != 0 && item.getImage_height() != 0){
					viewHolder.resizeLayout.setRatio(item.getImage_width(), item.getImage_height());
				}
			}
		}
		if (item != null) {
			// A cell whose item has no image URL is collapsed entirely.
			if (!TextUtils.isEmpty(item.getImageUrl())) {
				convertView.setVisibility(View.VISIBLE);
				String imageUrl = item.getImageUrl();
				String title = item.getTitle();
				String subTitle = item.getSubTitle();
				ImageLoader.displayImage(imageUrl, viewHolder.imageView, imageOptions);
				viewHolder.titleView.setText(title);
				viewHolder.subTitleView.setText(subTitle);
				if (TextUtils.isEmpty(subTitle)) {
					// INVISIBLE rather than GONE keeps the subtitle's space in the layout when the
					// subtitle is empty.
					viewHolder.subTitleView.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.subTitleView.setVisibility(View.VISIBLE);
				}
				// The label is set in both branches because a reused cell may last have shown an
				// ad.
				if(item.is_adInfo()){
					viewHolder.spreadView.setVisibility(View.VISIBLE);
				}else{
					viewHolder.spreadView.setVisibility(View.GONE);
				}
			} else {
				convertView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * View Holder类
	 * 
	 */
	static final class ViewHolder {
		ResizeLayout resizeLayout;
		RoundedImageView imageView;
		TextView subTitleView;
		TextView titleView;
		RelativeLayout itemLayout;
		TextView spreadView;
	}
}
