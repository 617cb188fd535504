/*
 * Builds rows for the podcaster list. getView inflates item_recommend_podcastor once per recycled
 * view and caches its image, texts and VIP icon in a PodcastorViewHolder tag. It then binds title,
 * subtitle, image and border, and attaches a click listener that reports the adapter's column.
 * recycleImage clears the bitmap of a row built by this adapter.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.modules.home.discovery.ui.AutoImageView;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.ImageLoader.DisplayOptions;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.util.CommonUtils;

/**
 * 包含图片和描述
 */
public final class PodcastorAdapter extends HomeRecommendAdapter {

	private DisplayOptions imageOptions;
	private float borderWidth;
	public PodcastorAdapter(Context context) {
		super(context);
		// These 62 by 62 values go to the loader as given, while the view itself is sized further
		// down by converting 62 through dpToPx.
		imageOptions = new DisplayOptions(R.drawable.ic_default_head, 62, 62);
		// VIP rows draw a border one dp wide, converted to pixels once here and reused on each
		// bind.
		borderWidth = CommonUtils.dpToPx(1);
	}

	@Override
    public final long getItemId(int position) {
	    // All rows share id 0.
	    return 0;
    }

	@Override
    public final View getView(int position, View convertView, ViewGroup parent) {
		PodcastorViewHolder holder;
		if (convertView == null) {
			holder = new PodcastorViewHolder();
			// With a null parent the row's root XML layout params are not resolved against the
			// list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_podcastor, null, true);
			holder.image = (AutoImageView) convertView.findViewById(R.id.category_image_no_border);
			holder.title = (TextView) convertView.findViewById(R.id.category_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.category_sub_title);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.is_v);
			int imageSize = CommonUtils.dpToPx(62);
			// The size is set only when the view is first created, and recycled rows keep it.
			holder.image.setSize(imageSize, imageSize);
			convertView.setTag(holder);
		} else {
			holder = (PodcastorViewHolder) convertView.getTag();
		}

		HomeRecommend recommend = getRecommend(position);
		holder.title.setText(recommend.getTitle());
		holder.subtitle.setText(recommend.getSubTitle());
		// The first row never gets the VIP look, even if flagged. Both branches make the same pair
		// of setBorderColor/setBorderWidth calls and the same display call, so a recycled row takes this branch's values
		// instead of keeping the other branch's.
		if (recommend.getIs_v()!=0 && position!=0) {
			holder.vipIcon.setVisibility(View.VISIBLE);
			holder.image.setBorderColor(
					context.getResources().getColor(R.color.fm30_gloable_oriange));
			holder.image.setBorderWidth(borderWidth);
			ImageLoader.displayImage(recommend.getImageUrl(), holder.image, imageOptions);
		}else {
			holder.vipIcon.setVisibility(View.GONE);
			holder.image.setBorderColor(context.getResources().getColor(R.color.all_border_of_album_image_color));
			holder.image.setBorderWidth(holder.image.getResources().getDimension(R.dimen.all_border_of_album_image));
			ImageLoader.displayImage(recommend.getImageUrl(), holder.image, imageOptions);
		}
		// The listener is rebuilt on every bind, so it refers to the item the row now shows.
		convertView.setOnClickListener(new PodcastorClickListener(this, recommend, position));
		return convertView;
	}
	final class PodcastorViewHolder {
		AutoImageView image;
		TextView title;
		TextView subtitle;
		ImageView vipIcon;
	}
	
	/**
	 * Static and matched by tag type, so a view built by another adapter is left alone.
	 */
	protected static void recycleImage(View convertView) {
		if (convertView != null) {
			Object tagObj = convertView.getTag();
			if (tagObj != null && tagObj instanceof PodcastorViewHolder) {
				PodcastorViewHolder holder = (PodcastorViewHolder) tagObj;
				holder.image.setImageBitmap(null);
			}
		}
	}
}
