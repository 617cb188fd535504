/*
 * Lays out grid cells two across. The constructor derives one square cell width from the total
 * width. bindView sizes the image to that square, limits both texts to four pixels less than the
 * cell, loads the image and attaches a click listener that reports the inherited column.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.content.Context;

import com.lannorix.fm.R;
import com.lannorix.fm.modules.home.discovery.ui.AutoImageView;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.ImageLoader.DisplayOptions;
import com.lannorix.lib.api2.model.HomeRecommend;

public final class TwoColumnAdapter extends BaseColumnAdapter {

    private int totalWidth;
    private int horizontalPadding;
    private int verticalPadding;
    private int itemWidth;
    private DisplayOptions imageOptions;

    public TwoColumnAdapter(Context context, int totalWidth, int horizontalPadding, int verticalPadding) {
        super(context);
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.totalWidth = totalWidth;
        // verticalPadding is subtracted twice and horizontalPadding once. Example: total 1080,
        // verticalPadding 30 and horizontalPadding 20 give (1080 - 60 - 20) / 2 = 500.
        itemWidth = totalWidth - verticalPadding * 2 - horizontalPadding;
        itemWidth = itemWidth / 2;
        imageOptions = new DisplayOptions(R.drawable.icon_default_1_to_1, (int) itemWidth, (int) itemWidth);
    }

    /**
     * Returns the cell width computed in the constructor.
     */
    public final int getItemWidth() {
        return itemWidth;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.item_config_base_column_two;
    }

    @Override
    protected final void bindView(ColumnViewHolder holder, int position) {
        HomeRecommend recommend = getRecommend(position);
        ((AutoImageView) holder.image).setSquareSize(itemWidth);
        // The four-pixel margin keeps text inside the cell edges.
        holder.title.setMaxWidth(itemWidth - 4);
        holder.subtitle.setMaxWidth(itemWidth - 4);
        ImageLoader.displayImage(recommend.getImageUrl(), holder.image, imageOptions);
        holder.title.setText(recommend.getTitle());
        holder.subtitle.setText(recommend.getSubTitle());
        holder.itemView.setOnClickListener(new TwoColumnClickListener(this, recommend, position));
    }

}
