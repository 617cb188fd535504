/*
 * Binds HomeRecommend entries to list rows that show an image, a title and a subtitle, using its
 * own copy of the entries. getView inflates a row once and keeps its views in a ViewHolder stored
 * in the tag. On each bind it sets the separator views by position, then fills the image and text.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public final class HomePageListAdapter extends BaseAdapter {
	Context context;
	List<HomeRecommend> items;
	private ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_16_to_9, ImageSizes.tinySize, 0);
	
	public HomePageListAdapter(Context context, List<HomeRecommend> items) {
		this.context = context;
		// Copies the entries so later changes to the caller's list don't reach the adapter; items
		// must not be null, since addAll of null throws.
		this.items = new ArrayList<HomeRecommend>();
		this.items.addAll(items);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		/*
		 * 如果本地没有该条目view对象的时候. 则像下面这样处理
		 */
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_home_page_list, null);

			viewHolder.imageView = (RoundedImageView) convertView
					.findViewById(R.id.home_page_list_image_view);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.home_page_list_recommend_title);
			viewHolder.originalTitleView = (TextView) convertView
					.findViewById(R.id.home_page_list_original_title);
			viewHolder.lineView = convertView.findViewById(R.id.home_page_list_line);
			viewHolder.emptyView = convertView.findViewById(R.id.home_page_list_empty);
			convertView.setTag(viewHolder);
		} else {
			/*
			 * 如果本地已经存在该条目view对象的话, 则不执行上面的创建view,直接赋值即可
			 */
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The line view is hidden in both cases, and only the spacer differs: with 5 items,
		// positions 0 to 3 show the spacer and position 4 hides it.
		if(position == (getCount() - 1)){
			viewHolder.lineView.setVisibility(View.GONE);
			viewHolder.emptyView.setVisibility(View.GONE);
		}else{
			viewHolder.lineView.setVisibility(View.GONE);
			viewHolder.emptyView.setVisibility(View.VISIBLE);
		}
		/*
		 * 为item中的所有view赋予数据
		 */
		HomeRecommend item = (HomeRecommend) getItem(position);
		// getItem returns null only for an out-of-range position; in that case nothing is filled
		// and a reused row keeps its previous content.
		if (item != null) {
			String imageUrl = item.getImageUrl();
			String title = item.getTitle();
			String subTitle = item.getSubTitle();
			ImageLoader.displayImage(imageUrl, viewHolder.imageView, imageOptions);
			viewHolder.titleView.setText(title);
			// The subtitle goes into the view named for the original title.
			viewHolder.originalTitleView.setText(subTitle);
		}
		return convertView;
	}

	/**
	 * View Holder类
	 * 
	 */
	static final class ViewHolder {
		RoundedImageView imageView;
		TextView titleView;
		TextView originalTitleView;
		View lineView;
		View emptyView;
	}
}
