/*
 * Lays out one item per row. The constructor sizes the image to the screen width minus padding on
 * both sides, at a 2:1 width-to-height ratio. bindView loads the image and texts into
 * BaseColumnAdapter's holder. Clicks report column2 rather than the inherited column field, so
 * setColumn supplies the column that reaches the item listener.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.content.Context;

import com.lannorix.fm.R;
import com.lannorix.fm.modules.home.discovery.ui.AutoImageView;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.ImageLoader.DisplayOptions;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;

/**
 * 包含图片和描述
 */
public final class OneColumnAdapter extends BaseColumnAdapter {

    private int imageWidth;
    private int imageHeight;
    private DisplayOptions imageOptions;
    Column column2;

    public OneColumnAdapter(Context context, int screenWidth, int padding) {
        super(context);
        int width = screenWidth - padding * 2;
        imageWidth = width;
        // Example: screenWidth 1080 and padding 30 give a 1020 by 510 image.
        imageHeight = width / 2;
        imageOptions = new DisplayOptions(R.drawable.icon_default_16_to_9, imageWidth, imageHeight);
    }

    /**
     * OneColumnClickListener passes column2 on. The display options are rebuilt only when the
     * column is non-null and reports a nonzero image width and height, and then they use the
     * current width and half of it.
     */
    public final void setColumn(Column column2) {
    	this.column2 = column2;
        int imageNewHeight = 0;
        imageNewHeight = (column2!=null)?column2.getImageHeight() :0;
        int imageNewWidth = 0;
        imageNewWidth = (column2!=null)?column2.getImageWidth():0;
        if (column2 != null && imageNewWidth!=0 && imageNewHeight!=0) {
        imageHeight = imageWidth / 2;
        imageOptions = new DisplayOptions(R.drawable.icon_default_16_to_9, imageWidth, imageHeight);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.item_config_base_column_one;
    }

    @Override
    protected final void bindView(ColumnViewHolder holder, int position) {
        HomeRecommend recommend = getRecommend(position);
        ((AutoImageView) holder.image).setSize(imageWidth, imageHeight);
        ImageLoader.displayImage(recommend.getImageUrl(), holder.image, imageOptions);
        holder.title.setText(recommend.getTitle());
        holder.subtitle.setText(recommend.getSubTitle());
        // A fresh listener is created on each bind and captures this row's item, so a recycled
        // view reports the item it now shows.
        holder.itemView.setOnClickListener(new OneColumnClickListener(this, recommend, position));
    }

}
