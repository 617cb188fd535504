/*
 * Feeds a list widget with recommend rows, each an image, title and subtitle. setData replaces the
 * rows and stores the section and column. getView reuses rows through a holder kept in the view
 * tag and wires each row to a RecommendClickListener built from this adapter, the recommend and
 * its position. releaseImage finds a row's image through the same tag and drops its bitmap.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;

import java.util.ArrayList;
import java.util.List;

public final class RecommendListAdapter extends BaseAdapter {
    protected Context context;
    private ImageLoader.DisplayOptions imageConfig;
    protected List<HomeRecommend> items;
    protected OnRecommendClickListener listener;
    protected Column column;
    protected RecommendData section;

    public RecommendListAdapter(Context context) {
        super();
        this.context = context;
        // A wide placeholder, a width from ImageSizes.tinySize and a height of 0, shared by every
        // row.
        this.imageConfig = new ImageLoader.DisplayOptions(R.drawable.icon_default_16_to_9, ImageSizes.tinySize, 0);
        this.items = new ArrayList<>();
    }

    /**
     * 设置数据
     *
     * @param section
     * @param items
     */
    public final void setData(RecommendData section, Column column, ArrayList<HomeRecommend> items) {
        // Clearing before adding means the rows match the new items exactly, and an empty list
        // shows none.
        this.items.clear();
        this.items.addAll(items);
        this.column = column;
        this.section = section;
        notifyDataSetChanged();
    }

    /**
     * 设置回调
     *
     * @param listener
     */
    public final void setListener(OnRecommendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        // Out-of-range positions give null here and -1 from getItemId instead of throwing; getView
        // has no such guard.
        return this.items != null && i >= 0 && i < this.items.size() ? this.items.get(i) : null;
    }

    @Override
    public final long getItemId(int i) {
        // A row's position doubles as its id, e.g. position 3 gives id 3.
        return i >= 0 && i < this.items.size() ? i : -1;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder;
        // New rows are inflated and their child views cached in the tag; recycled rows read the
        // holder back, and releaseImage relies on the same tag.
        if (convertView == null) {
            holder = new RecommendViewHolder();
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_config_recommend_list, null, true);
            holder.container = (RelativeLayout) view.findViewById(R.id.item_view);
            holder.image = (ImageView) view.findViewById(R.id.iv_data);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }

        // 内容获取。
        final HomeRecommend recommend = this.items.get(position);

        // Item 标题设定。
        holder.title.setText(recommend.getTitle());
        // Unlike RankAdapter, this adapter requests the image on every bind, even when the URL is
        // unchanged.
        holder.subtitle.setText(recommend.getSubTitle());

        // 内容图片设置。
        ImageLoader.displayImage(recommend.getImageUrl(), holder.image, this.imageConfig);

        // item点击。
        holder.container.setOnClickListener(new RecommendClickListener(this, recommend, position));
        return convertView;
    }

    /**
     * 释放图片占用内存。
     *
     * @param view
     */
    protected static void releaseImage(View view) {
        // A null view, or one whose tag is not a RecommendViewHolder, is left alone; otherwise its
        // image view's bitmap is cleared.
        if (view != null) {
            Object tag = view.getTag();
            if (tag != null && (tag instanceof RecommendViewHolder)) {
                ((RecommendViewHolder) tag).image.setImageBitmap(null);
            }
        }
    }

    /**
     * ViewHolder。
     */
    static final class RecommendViewHolder {
        /**
         * Cached child views of one row; the container receives the click listener.
         */
        RelativeLayout container;
        ImageView image;
        TextView title;
        TextView subtitle;

        RecommendViewHolder() { }
    }
}
