/*
 * Binds HomeRecommend entries to podcaster grid cells that show a title, a subtitle and an avatar.
 * Each item's is_v flag chooses between a bordered avatar with a verified icon and a borderless
 * avatar. setColumn must be called before the first getView, because the column count picks the
 * cell layout at inflation. Views are reused through a ViewHolder kept in the tag.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public final class PodcastColumnAdapter extends BaseAdapter {
	private Context context;
	private List<HomeRecommend> items;
	private String label;
	/**
	 * Every avatar uses the default head drawable as its placeholder.
	 */
	private ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions(R.drawable.ic_default_head, ImageSizes.tinySize, 0);
	private Column column;

	public PodcastColumnAdapter(Context context, List<HomeRecommend> items) {
		this.context = context;
		this.items = new ArrayList<HomeRecommend>();
		this.items.addAll(items);
		this.label = null;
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
			// Four or more columns use one layout and fewer use another. The choice is made only
			// at inflation, so a recycled view keeps the layout it was first inflated with.
			if (column.getColumn() >= 4) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.grid_item_home_page_column_podcast_column,
						null);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.grid_item_home_page_three_podcast_column,
						null);
			}

			viewHolder.imageView = (RoundedImageView) convertView
					.findViewById(R.id.category_image);
			viewHolder.imageViewNoBorder = (RoundedImageView) convertView.findViewById(R.id.category_image_no_border);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.category_title);
			viewHolder.subTitleView = (TextView) convertView
					.findViewById(R.id.category_sub_title);
			viewHolder.verifiedIcon = (ImageView) convertView.findViewById(R.id.is_v);
			convertView.setTag(viewHolder);
		} else {
			/*
			 * 如果本地已经存在该条目view对象的话, 则不执行上面的创建view,直接赋值即可
			 */
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reads the list directly, so position must be within 0 and getCount() minus 1.
		HomeRecommend in = items.get(position);

		viewHolder.titleView.setText(in.getTitle());
		viewHolder.subTitleView.setText(in.getSubTitle());
		String imageUrl = in.getImageUrl();
		// Both avatar views load the same URL, so the one made visible below has the image
		// whichever branch runs.
		ImageLoader.displayImage(imageUrl, viewHolder.imageView, imageOptions);
		ImageLoader.displayImage(imageUrl, viewHolder.imageViewNoBorder, imageOptions);
		//非V认证
		if(in.getIs_v() == 0){
			viewHolder.verifiedIcon.setVisibility(View.GONE);
			viewHolder.imageView.setVisibility(View.GONE);
			viewHolder.imageViewNoBorder.setVisibility(View.VISIBLE);
		}else{
			viewHolder.verifiedIcon.setVisibility(View.VISIBLE);
			viewHolder.imageView.setVisibility(View.VISIBLE);
			viewHolder.imageViewNoBorder.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * View Holder类
	 * 
	 */
	static final class ViewHolder {
		RoundedImageView imageView;
		RoundedImageView imageViewNoBorder;
		TextView subTitleView;
		TextView titleView;
		ImageView verifiedIcon;
	}
}
