/*
 * Fills a list of ranking cards, each with a cover image and up to three numbered rank names. The
 * adapter builds on ColumnListAdapter and reads the items, context, column and itemClickListener
 * that it inherits. getView reuses rows through a holder kept in the view tag. It also attaches to
 * each row a click listener that reports the recommend to itemClickListener.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.api2.model.HomepageRanks;

public final class RankAdapter extends ColumnListAdapter{

    private ImageLoader.DisplayOptions imageConfig;

    public RankAdapter(Context context) {
        super(context);
        // One image option set shared by all rows: a square placeholder and a requested size of 76
        // by 76.
        this.imageConfig = new ImageLoader.DisplayOptions(R.drawable.icon_default_1_to_1, 76, 76);
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        RankViewHolder holder;
        // A new row is inflated and its child views cached in its tag; a recycled row gets its
        // holder back from that tag, so the row tag must hold only the holder.
        if (convertView == null) {
            holder = new RankViewHolder();
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_config_rank, null, true);
            holder.container = (RelativeLayout) view.findViewById(R.id.ll_item);
            holder.image = (ImageView) view.findViewById(R.id.iv_data);
            holder.rankOne = (TextView) view.findViewById(R.id.tv_one);
            holder.rankTwo = (TextView) view.findViewById(R.id.tv_two);
            holder.rankThree = (TextView) view.findViewById(R.id.tv_three);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }
        // position must lie within items, or get throws.
        final HomeRecommend recommend = this.items.get(position);

        // 内容图片设置。
        String imageUrl = (String) holder.image.getTag();
        // The image view's tag remembers the URL it last loaded. The load runs only when no URL is
        // stored or the stored one differs, so rebinding a row to the same recommend does not
        // reload its image.
        if (imageUrl == null || !imageUrl.equals(recommend.getImageUrl())) {
            holder.image.setTag(recommend.getImageUrl());
            ImageLoader.displayImage(recommend.getImageUrl(), holder.image, this.imageConfig);
        }
        // Shows up to three rank names, numbered from 1. Further entries are ignored. Each missing
        // line is set to GONE and each present line to VISIBLE, so a recycled row never
        // keeps stale names. getHomepage_ranks must not return null.
        int itemSize = recommend.getHomepage_ranks().size();
        if (itemSize > 0) {
            // Rank entries are cast to HomepageRanks, so an element of any other type throws
            // ClassCastException.
            holder.rankOne.setText("1." + ((HomepageRanks) recommend.getHomepage_ranks().get(0)).getName());
            holder.rankOne.setVisibility(View.VISIBLE);
            if (itemSize > 1) {
                holder.rankTwo.setText("2." + ((HomepageRanks) recommend.getHomepage_ranks().get(1)).getName());
                holder.rankTwo.setVisibility(View.VISIBLE);
                if (itemSize > 2) {
                    holder.rankThree.setText("3." + ((HomepageRanks) recommend.getHomepage_ranks().get(2)).getName());
                    holder.rankThree.setVisibility(View.VISIBLE);
                } else {
                    holder.rankThree.setVisibility(View.GONE);
                }
            } else {
                holder.rankTwo.setVisibility(View.GONE);
                holder.rankThree.setVisibility(View.GONE);
            }
        } else {
            holder.rankOne.setVisibility(View.GONE);
            holder.rankTwo.setVisibility(View.GONE);
            holder.rankThree.setVisibility(View.GONE);
        }

        // item点击。
        holder.container.setOnClickListener(new RankItemClickListener(this, recommend, position));
        return convertView;
    }


    /**
     * ViewHolder。
     */
    static final class RankViewHolder {
        /**
         * Cached child views of one row; the container is the click target.
         */
        RelativeLayout container;
        ImageView image;
        TextView rankOne;
        TextView rankTwo;
        TextView rankThree;

        RankViewHolder() {
        }
    }

}
