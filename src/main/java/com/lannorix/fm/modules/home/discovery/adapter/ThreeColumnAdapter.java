/*
 * Lays out grid cells three across. The constructor computes one square cell width from the total
 * width. bindView sizes the image to that square, limits title and subtitle to four pixels less
 * than the cell, loads the image and sets a click listener that reports the inherited column.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.content.Context;

import com.lannorix.fm.R;
import com.lannorix.fm.modules.home.discovery.ui.AutoImageView;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.ImageLoader.DisplayOptions;
import com.lannorix.lib.api2.model.HomeRecommend;

public final class ThreeColumnAdapter extends BaseColumnAdapter {

    private int totalWidth;
    private int horizontalPadding;
    private int verticalPadding;
    public int itemWidth;
    private DisplayOptions imageOptions;

    public ThreeColumnAdapter(Context context, int totalWidth, int horizontalPadding, int verticalPadding) {
        super(context);
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.totalWidth = totalWidth;
        // Each padding is subtracted twice before dividing. Example: total 1080, verticalPadding
        // 30 and horizontalPadding 15 give (1080 - 60 - 30) / 3 = 330 by integer division.
        itemWidth = totalWidth - verticalPadding * 2 - horizontalPadding * 2;
        itemWidth = itemWidth / 3;
        // The square display size matches the cell width, so the loaded image fits the view set in
        // bindView.
        imageOptions = new DisplayOptions(R.drawable.icon_default_1_to_1, (int) itemWidth, (int) itemWidth);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.item_config_base_column_three;
    }

    @Override
    protected final void bindView(ColumnViewHolder holder, int position) {
        HomeRecommend recommend = getRecommend(position);
        ((AutoImageView) holder.image).setSquareSize(itemWidth);
        // The four-pixel margin keeps text from reaching the cell edges.
        holder.title.setMaxWidth(itemWidth - 4);
        holder.subtitle.setMaxWidth(itemWidth - 4);
        ImageLoader.displayImage(recommend.getImageUrl(), holder.image, imageOptions);
        holder.title.setText(recommend.getTitle());
        holder.subtitle.setText(recommend.getSubTitle());
        holder.itemView.setOnClickListener(new ThreeColumnClickListener(this, recommend, position));
    }

}
