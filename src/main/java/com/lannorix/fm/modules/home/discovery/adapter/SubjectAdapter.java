/*
 * Shows full-width subject cards in a list. The constructor fixes the image width to the screen
 * width minus padding on both sides. setData copies the items through ColumnListAdapter and
 * derives the image height from the column's reported image ratio. getView binds image, title,
 * subtitle and a spread label for ad items, and attaches a click listener that reports the
 * inherited column. The height and display options are first set in setData, so they hold values
 * only once data has arrived.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.modules.home.discovery.ui.AutoImageView;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.ImageLoader.DisplayOptions;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;

import java.util.ArrayList;

/**
 * 包含图片和描述
 */
public final class SubjectAdapter extends ColumnListAdapter {

    private int imageWidth;
    private int imageHeight;
    DisplayOptions imageOptions;

    public SubjectAdapter(Context context, int screenWidth, int padding) {
        super(context);
        int width = screenWidth - padding * 2;
        // The height is not known yet; setData computes it once the column's ratio is available.
        imageWidth = width;
    }

    @Override
    public final void setData(RecommendData data, Column column, ArrayList<HomeRecommend> newItems) {
        super.setData(data, column, newItems);
        // Example: width 1020 with a column image of 750 by 300 gives 1020 * 300 / 750 = 408.
        // Multiplying first keeps integer precision. The column must be non-null and report a
        // nonzero image width, or this line throws.
        imageHeight = imageWidth * column.getImageHeight() / column.getImageWidth();
        imageOptions = new DisplayOptions(R.drawable.icon_default_16_to_9, imageWidth, imageHeight);
    }
    
    /**
     * Returns the width fixed in the constructor; setData does not change it.
     */
    public final int getImageWidth() {
        return imageWidth;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SubjectViewHolder holder;
        if (convertView == null) {
            holder = new SubjectViewHolder();
            // With a null parent the root's XML layout params are not resolved against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_config_subject, null, true);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.ll_item);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_data);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
            holder.spreadLabel = (TextView) convertView.findViewById(R.id.tv_spread);
            convertView.setTag(holder);
        } else {
            holder = (SubjectViewHolder) convertView.getTag();
        }

        // There is no bounds check, so an out-of-range position throws.
        final HomeRecommend recommend = items.get(position);
        ((AutoImageView) holder.image).setSize(imageWidth, imageHeight);
        new StringBuilder("SubjectAdapter imageWidth ").append(imageWidth);
        new StringBuilder("SubjectAdapter imageHeight ").append(imageHeight);
        // Only the container reacts to clicks. The listener is rebuilt per bind, so it carries the
        // item now shown.
        holder.container.setOnClickListener(new SubjectClickListener(this, recommend, position));
        ImageLoader.displayImage(recommend.getImageUrl(), holder.image, imageOptions);

        String title = recommend.getTitle();
        String subtitle = recommend.getSubTitle();
        holder.title.setText(title);
        // An empty subtitle is hidden but keeps its space. Its old text is left in place and stays
        // unseen until a non-empty subtitle replaces it.
        if (TextUtils.isEmpty(subtitle)) {
            holder.subtitle.setVisibility(View.INVISIBLE);
        } else {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(subtitle);
        }
        // The spread label is shown only for ad items; otherwise INVISIBLE keeps its space so the
        // row layout does not shift.
        if (recommend.is_adInfo()) {
            holder.spreadLabel.setVisibility(View.VISIBLE);
        } else {
            holder.spreadLabel.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    final static class SubjectViewHolder {
        RelativeLayout container;
        ImageView image;
        TextView title;
        TextView subtitle;
        TextView spreadLabel;
    }

    /**
     * Static and matched by tag type, so a view built by another adapter is ignored.
     */
    protected static void recycleImage(View convertView) {
        if (convertView != null) {
            Object tagObj = convertView.getTag();
            if (tagObj != null && tagObj instanceof SubjectViewHolder) {
                SubjectViewHolder holder = (SubjectViewHolder) tagObj;
                holder.image.setImageBitmap(null);
            }
        }
    }
}
