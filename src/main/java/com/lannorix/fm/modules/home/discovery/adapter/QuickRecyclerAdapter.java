/*
 * Lays out a row of round quick-entry icons with titles in a RecyclerView. The constructor stores
 * the container width and the gap. setData must run before any binding, because it derives the
 * cell width, padding and corner radius from those two values and the item count. onBindViewHolder
 * then applies these sizes to each cell and attaches a click listener.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.modules.home.discovery.ui.AutoImageView;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;

import java.util.ArrayList;

/**
 * 栏目 (快捷入口)
 *
 */
public final class QuickRecyclerAdapter extends ColumnRecyclerAdapter {
    private int itemWidth;
    private int imageHeight;
    private int containerWidth;
    private int cornerRadius;
    private int spacing;
    private int padding;

    /**
     * 创建ViewHolder
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_config_quick, null, true);
        QuickViewHolder holder = new QuickViewHolder(view);
        holder.image = (AutoImageView) view.findViewById(R.id.iv_data);
        holder.title = (TextView) view.findViewById(R.id.tv_data);
        return holder;
    }

    public QuickRecyclerAdapter(Context context, int containerWidth, int spacing) {
        super(context);
        this.containerWidth = containerWidth;
        this.spacing = spacing;
    }

    @Override
    public final void setData(RecommendData section, Column column, ArrayList<HomeRecommend> recommends) {
        super.setData(section, column, recommends);
        // 图片size
        padding = spacing;
        // The icon side is two ninths of the container less two gaps, e.g. width 900, spacing 10:
        // 200 - 20 = 180.
        itemWidth = 2 * containerWidth / 9 - 2 * padding;
        if (!recommends.isEmpty() && recommends.size() <= 4) {
            imageHeight = itemWidth;
            // With one to four items the row is spread evenly, each side padding being half of an
            // item's share of the leftover width, e.g. 900 wide, 180 icons, three items: (900 -
            // 540) / 6 = 60. With zero items this branch is skipped, so there is no division by
            // zero; with more than four items the padding stays at spacing.
            padding = (containerWidth - itemWidth * recommends.size()) / (recommends.size() * 2);
        } else {
            imageHeight = itemWidth;
        }
        // A radius of half the side turns the square icon into a circle.
        cornerRadius = itemWidth / 2;
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HomeRecommend item = items.get(position);
        QuickViewHolder viewHolder = (QuickViewHolder) holder;
        holder.itemView.setOnClickListener(new QuickItemClickListener(this, item, position));

        // 图片位置设定。
        if (viewHolder.itemView.getPaddingRight() != padding) {
            // A recycled view is re-padded only when its right padding differs from the value
            // computed for the current data.
            viewHolder.itemView.setPadding(padding, 0, padding, 0);
        }
        viewHolder.image.setSquareSize(itemWidth);
        viewHolder.image.setCornerRadius(cornerRadius);
        ImageLoader.DisplayOptions imageConfig = new ImageLoader.DisplayOptions(
                R.drawable.icon_default_1_to_1,
                itemWidth,
                imageHeight);
        ImageLoader.displayImage(item.getImageUrl(), viewHolder.image, imageConfig);
        viewHolder.title.setText(item.getTitle());
    }

    /**
     * getItemId
     */
    @Override
    public final long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    /**
     * ViewHolder View Cache。
     */
    public static final class QuickViewHolder extends RecyclerView.ViewHolder {
        AutoImageView image;
        TextView title;

        public QuickViewHolder(View itemView) {
            super(itemView);
        }
    }
}
