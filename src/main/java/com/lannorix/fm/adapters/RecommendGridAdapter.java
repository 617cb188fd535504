/*
 * Supplies a grid with HomeRecommend cells, each showing a thumbnail loaded at the tiny image size
 * and a title. The adapter owns its item list: setItems copies the given entries in and then
 * notifies observers, so later changes to the caller's list are not seen. getView hands row
 * building to RecommendGridViewHolder, which passes the convertView, context and cell layout to
 * the ViewHolder base, binds the item and returns the container.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.common.widget.FadeImageView;
import com.lannorix.fm.common.widget.ViewHolder;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.HomeRecommend;

import java.util.ArrayList;

public final class RecommendGridAdapter extends BaseAdapter {

    /**
     * Built once in the constructor and shared by every image load in this adapter.
     */
    private final ImageLoader.DisplayOptions imageOptions;
    private Context               context;
    private ArrayList<HomeRecommend> items;

    public RecommendGridAdapter(Context context) {
        ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
        options.size = ImageSizes.tinySize;
        this.imageOptions = options;
        this.context = context;
        this.items = new ArrayList<HomeRecommend>();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new RecommendGridViewHolder(convertView)
                .bind((HomeRecommend) this.getItem(position))
                .getContainer();
    }

    public void setItems(ArrayList<HomeRecommend> items) {
        // Clearing first makes this a replacement rather than an append; items must be non-null
        // because addAll reads from it.
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    private final class RecommendGridViewHolder extends ViewHolder {

        private final FadeImageView thumb;
        private final TextView      title;

        public RecommendGridViewHolder(View convertView) {
            // The base class receives the convertView and the cell layout and supplies the
            // container whose children are looked up below.
            super(convertView, context, R.layout.layout_recommend_one_title_grid_item);

            this.thumb = (FadeImageView) this.findChildView(R.id.ivThumb);
            this.title = (TextView) this.findChildView(R.id.title);
        }

        public RecommendGridViewHolder bind(HomeRecommend recommend) {
            // A null item leaves the cell without an image or title set.
            if (!(recommend == null)) {
                ImageLoader.displayImage(recommend.getImageUrl(),
                                this.thumb,
                                imageOptions);

                this.title.setText(recommend.getTitle());
            }
            return this;
        }
    }

}
