/*
 * Shows recommends as a three-column grid of square images with a subtitle, filling the items list
 * inherited from BaseColumnAdapter. The constructor fixes the cell width once. setData replaces
 * the list and redraws, and each bound cell gets a click listener that reports the tapped
 * recommend.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.content.Context;

import com.lannorix.fm.R;
import com.lannorix.fm.modules.home.discovery.ui.AutoImageView;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.HomeRecommend;

import java.util.ArrayList;

public final class LikeMoreAdapter extends BaseColumnAdapter {
    public int itemWidth;
    private ImageLoader.DisplayOptions imageConfig;
    /**
     * 框之间的间距
     */
    private int spacing;

    public LikeMoreAdapter(Context mContext, int screenWidth, int padding, int margin) {
        super(mContext);
        // 图片size
        spacing = padding;
        // The three cells share the width left after two margins and two gaps, e.g. screen 1080,
        // margin 30, padding 15: (1080 - 60 - 30) / 3 = 330; integer division drops any remainder.
        itemWidth = (screenWidth - 2 * margin - 2 * spacing) / 3;
        imageConfig = new ImageLoader.DisplayOptions(R.drawable.icon_default_1_to_1, itemWidth, itemWidth);
    }


    /**
     * 更新数据,并刷新
     *
     * @param items
     */
    public final void setData(ArrayList<HomeRecommend> items) {
        // Clearing before adding means the grid shows exactly the new items, and an empty list
        // leaves it empty.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Item Layout id
     */
    @Override
    protected final int getLayoutId() {
        return R.layout.item_config_like_more;
    }

    /**
     * 绑定视图
     *
     * @param holder
     * @param position
     */
    @Override
    protected final void bindView(ColumnViewHolder holder, final int position) {
        HomeRecommend item = getRecommend(position);
        AutoImageView img = (AutoImageView) holder.image;
        // The view is squared to the same width the image request uses, so every cell in the row
        // has the same size.
        img.setSquareSize(itemWidth);

        // item header
        holder.title.setMaxWidth(itemWidth - 4);
        holder.title.setText(item.getSubTitle());

        // display image
        ImageLoader.displayImage(item.getImageUrl(), holder.image, imageConfig);

        // register events.
        holder.itemView.setOnClickListener(new LikeMoreItemClickListener(this, item, position));

    }
}
