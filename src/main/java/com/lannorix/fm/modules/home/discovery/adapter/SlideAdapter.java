/*
 * Shows a horizontal slide row of recommendation cards in a RecyclerView. onCreateViewHolder
 * inflates item_config_slide, caches its views in a SlideViewHolder and fixes the image at 156 by
 * 88 dp. onBindViewHolder fills image, corner mark, title and subtitle from the inherited items
 * list and attaches a click listener that reports the inherited column. The image view's tag
 * remembers the last URL loaded, so rebinding the same item skips a new image request.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.modules.home.discovery.ui.AutoImageView;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.ImageLoader.DisplayOptions;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.util.CommonUtils;

/**
 * RecyclerView Adapter
 */
public final class SlideAdapter extends ColumnRecyclerAdapter {

    private DisplayOptions imageOptions;
    private int imageWidth;
    private int imageHeight;

    public SlideAdapter(Context context) {
        super(context);
        // The display options take 156 by 88 as given, while the view size converts the same
        // numbers from dp to pixels.
        imageOptions = new DisplayOptions(R.drawable.icon_default_16_to_9, 156, 88);
        imageWidth = CommonUtils.dpToPx(156);
        imageHeight = CommonUtils.dpToPx(88);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    	// Inflated without a parent, so the XML root's layout params are not applied.
    	View v = LayoutInflater.from(context).inflate(R.layout.item_config_slide, null, true);
        SlideViewHolder holder = new SlideViewHolder(v);
        holder.image = (AutoImageView) v.findViewById(R.id.iv_data);
        holder.title = (TextView) v.findViewById(R.id.tv_title);
        holder.subtitle = (TextView) v.findViewById(R.id.tv_subtitle);
        holder.cornerMark = (TextView) v.findViewById(R.id.cornerMark);
        // The size is fixed once per holder, and later binds do not change it.
        holder.image.setSize(imageWidth, imageHeight);
        return holder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder vh, int i) {
        final HomeRecommend recommend = items.get(i);
        // The listener is rebuilt on each bind, so it carries the item now shown.
        vh.itemView.setOnClickListener(new SlideClickListener(this, recommend, i));
        String imageUrl = recommend.getImageUrl();
        String title = recommend.getTitle();
        String subTitle = recommend.getSubTitle();
        // 避免滑动时图片闪烁或错位
        SlideViewHolder holder = (SlideViewHolder) vh;
        // The tag holds the URL last loaded into this view, and a new holder has none, so its
        // first bind always loads. Example: binding A and then A again skips the second load;
        // binding B next stores B and loads it.
        String oldUrl = (String) holder.image.getTag();
        if (oldUrl == null || !oldUrl.equals(imageUrl)) {
            holder.image.setTag(imageUrl);
            ImageLoader.displayImage(imageUrl, holder.image, imageOptions);
        }
        // The corner mark is set or hidden on every bind, so a recycled card does not show the
        // previous item's label.
        if (!TextUtils.isEmpty(recommend.getCornerMark())) {
            holder.cornerMark.setText(recommend.getCornerMark());
            holder.cornerMark.setVisibility(View.VISIBLE);
        } else {
            holder.cornerMark.setVisibility(View.GONE);
        }
        holder.title.setText(title);
        holder.subtitle.setText(subTitle);
        // INVISIBLE rather than GONE keeps the subtitle's space in the layout when it is empty.
        if (TextUtils.isEmpty(subTitle)) {
            holder.subtitle.setVisibility(View.INVISIBLE);
        } else {
            holder.subtitle.setVisibility(View.VISIBLE);
        }
    }

    public static final class SlideViewHolder extends RecyclerView.ViewHolder {

        AutoImageView image;
        TextView title;
        TextView subtitle;
        TextView cornerMark;

        public SlideViewHolder(View v) {
            super(v);
        }
    }
}
