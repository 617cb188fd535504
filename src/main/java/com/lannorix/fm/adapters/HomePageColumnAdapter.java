/*
 * Binds HomeRecommend entries to grid cells and picks each cell's image aspect from the ratio
 * string, or, for ad items, from the ad's own image size. The adapter keeps its own copy of the
 * entries, and setData refills that copy and replaces the ratio without calling
 * notifyDataSetChanged. getView inflates a cell once and reuses it through a ViewHolder kept in
 * the view tag. Each bind first sizes the image box, then fills the image and text, then switches
 * between the ad look and the normal look. An optional Column from setColumn supplies a size
 * override and the guess-like style that shows the subtitle as the title.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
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

public final class HomePageColumnAdapter extends BaseAdapter {
	private Context context;
	private List<HomeRecommend> items;
	/**
	 * Placeholder drawable and tiny image size applied to every cell image loaded in getView.
	 */
	private ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_16_to_9, ImageSizes.tinySize, 0);
	private Column column;
	/**
	 * Read on every bind: "1:1", "4:3", "3:1" or "fm_one_col" set the ratio for non-ad items; with
	 * any other value a reused cell keeps whatever ratio it last had.
	 */
	private String ratio;
	
	public HomePageColumnAdapter(Context context, List<HomeRecommend> items, String ratio) {
		this.context = context;
		// Copies the entries so later changes to the caller's list don't reach the adapter; items
		// must not be null, since addAll of null throws.
		this.items = new ArrayList<HomeRecommend>();
		this.items.addAll(items);
		this.ratio = ratio;
	}

	/**
	 * Refills the same list instance the adapter already owns, so the list reference never changes
	 * after construction.
	 */
	public final void setData(List<HomeRecommend> items, String ratio) {
		this.items.clear();
		this.items.addAll(items);
		this.ratio = ratio;
	}

	public final String getRatio() {
		return ratio;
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
		// The list is created in the constructor and never replaced, so no null check is needed
		// here.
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
					R.layout.grid_item_home_page_column, null);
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
			viewHolder.spreadView = (TextView) convertView
					.findViewById(R.id.tv_spread);
			viewHolder.dividerLine = (View) convertView
					.findViewById(R.id.divider_line);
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
		// Ad items skip the ratio-specific sizing and go to bindAdImage, which sizes the box from
		// the ad's own pixel dimensions.
		if("1:1".equals(ratio)){
			if(!item.is_adInfo()){
				viewHolder.resizeLayout.setRatio(1, 1);
				viewHolder.titleView.setMaxLines(2);
			}else{
				bindAdImage(viewHolder, item);
			}
		}else if("4:3".equals(ratio)){
			if(!item.is_adInfo()){
				viewHolder.resizeLayout.setRatio(4, 3);
				viewHolder.titleView.setMaxLines(2);
			}else{
				bindAdImage(viewHolder, item);
			}
		}else if("3:1".equals(ratio) || "fm_one_col".equals(ratio)){
			if(!item.is_adInfo()){
				// 640:350 is the default and is replaced by the column's image size when both are
				// nonzero; for example, a column reporting 750 by 300 gives 750:300.
				viewHolder.resizeLayout.setRatio(640, 350);
				if(column != null && column.getImageWidth() != 0 && column.getImageHeight() != 0){
					viewHolder.resizeLayout.setRatio(column.getImageWidth(), column.getImageHeight());
				}
				// Wide banner cells allow three title lines and centre both texts. The square and
				// 4:3 layouts set neither the line count nor the gravity back, so those cells rely
				// on the layout's defaults.
				viewHolder.titleView.setMaxLines(3);
				viewHolder.titleView.setGravity(Gravity.CENTER);
				viewHolder.subTitleView.setGravity(Gravity.CENTER);
			}else{
				bindAdImage(viewHolder, item);
			}
		}
		if (item != null) {
			// A cell whose item has no image URL is hidden entirely rather than shown as an empty
			// frame.
			if (!TextUtils.isEmpty(item.getImageUrl())) {
				if(item.is_adInfo()){
					AdInfo info = AdUtils.fromRecommend(item);
					// The event is reported each time an ad cell is bound, so scrolling an ad back
					// into view reports it again.
					AdUtils.reportAdEvent(context, info, 1);
					// Sizes ad cells from the ad's width and height under any ratio, including
					// ratio values that none of the branches above handle.
					if(item != null && item.getImage_width() != 0 && item.getImage_height() != 0){
						viewHolder.resizeLayout.setRatio(item.getImage_width(), item.getImage_height());
					}
				}
				convertView.setVisibility(View.VISIBLE);
				String imageUrl = item.getImageUrl();
				String title = item.getTitle();
				String subTitle = item.getSubTitle();
				ImageLoader.displayImage(imageUrl, viewHolder.imageView, imageOptions);
				viewHolder.titleView.setText(title);
				if (TextUtils.isEmpty(subTitle)) {
					viewHolder.subTitleView.setVisibility(View.GONE);
				} else {
					viewHolder.subTitleView.setVisibility(View.VISIBLE);
					viewHolder.subTitleView.setText(subTitle);
				}
				// For the guess-like column style, the subtitle text is shown as the title; other
				// styles show the real title. The visibility set here is overwritten by the ad or
				// normal branch below.
				if (column != null) {
					if (column.getType().equals("column_style_guess_like")) {
						viewHolder.titleView.setText(item.getSubTitle());
						viewHolder.subTitleView.setVisibility(View.GONE);
					} else {
						viewHolder.titleView.setText(item.getTitle());
						viewHolder.subTitleView.setVisibility(View.VISIBLE);
					}
				}
				// Ad cells show only the spread label and the divider, with both texts cleared and
				// hidden. Normal cells reverse each of these settings, which matters because a
				// recycled cell may last have held an ad.
				if(item.is_adInfo()){
					viewHolder.spreadView.setVisibility(View.VISIBLE);
					viewHolder.titleView.setText("");
					viewHolder.subTitleView.setText("");
					viewHolder.titleView.setVisibility(View.GONE);
					viewHolder.subTitleView.setVisibility(View.GONE);
					viewHolder.dividerLine.setVisibility(View.VISIBLE);
				}else{
					viewHolder.spreadView.setVisibility(View.GONE);
					viewHolder.titleView.setVisibility(View.VISIBLE);
					// The subtitle is hidden when it is empty or when the column uses the
					// guess-like style, matching the title swap above.
					viewHolder.subTitleView.setVisibility(TextUtils.isEmpty(subTitle)
							|| (column != null && "column_style_guess_like".equals(column.getType()))
							? View.GONE : View.VISIBLE);
					viewHolder.dividerLine.setVisibility(View.GONE);
				}
			} else {
				convertView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Resets to 640:350 first so a recycled cell never keeps an earlier item's ratio, then uses
	 * the ad's width and height when both are nonzero; for example, 600 by 200 gives 600:200.
	 */
	private static void bindAdImage(ViewHolder viewHolder, HomeRecommend item) {
		viewHolder.resizeLayout.setRatio(640, 350);
		if(item != null && item.getImage_width() != 0 && item.getImage_height() != 0){
			viewHolder.resizeLayout.setRatio(item.getImage_width(), item.getImage_height());
		}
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
		View dividerLine;
	}
}
