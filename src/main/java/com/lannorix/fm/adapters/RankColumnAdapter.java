/*
 * Turns a list of ranking columns into rows of three kinds. "fm_slide" columns become a HomeBanner
 * slideshow, "column_style_8" becomes a titled list showing up to three track titles per entry,
 * and "column_style_7" becomes a three-column grid. setColumns filters incoming columns down to
 * those types and refreshes; getItemViewType then maps each column's type to a view type, and
 * getView builds the matching holder. The inner holders use the enclosing adapter's context and
 * image options, and each column's getDataList is cast to a list of HomeRecommend for its child
 * adapter.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.recommend.HomeBanner;
import com.lannorix.fm.common.widget.FadeImageView;
import com.lannorix.fm.common.widget.HeightAtMostGridView;
import com.lannorix.fm.common.widget.HeightAtMostListView;
import com.lannorix.fm.common.widget.ViewHolder;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;

import java.util.ArrayList;

public final class RankColumnAdapter extends BaseAdapter {

    /**
     * Package-visible so the inner holders and their nested adapters can inflate with it.
     */
    Context context;
    private ArrayList<Column> columns;

    final class ColumnListHolder extends ViewHolder {
        final RankColumnAdapter adapter = RankColumnAdapter.this;

        private HeightAtMostListView childListView;
        Column column;
        private TextView titleView;
        private RankTopicAdapter rankAdapter;

        public ColumnListHolder(View convertView) {
            // Hands convertView, the context and the rank topic list layout to the ViewHolder
            // base, then looks up the child list and title through findChildView.
            super(convertView, context, R.layout.layout_rank_topic_list);
            this.childListView = (HeightAtMostListView) this.findChildView(R.id.childListView);
            this.titleView = (TextView) this.findChildView(R.id.column_title);
            // Every holder gets its own RankTopicAdapter attached to its child list.
            this.rankAdapter = new RankTopicAdapter();
            this.childListView.setAdapter(this.rankAdapter);
        }

        public final ColumnListHolder bindColumn(Column column) {
            this.column = column;
            // Unchecked cast: the column's data list is assumed to hold HomeRecommend entries.
            ArrayList<HomeRecommend> recommends = (ArrayList) column.getDataList();
            // setItems copies the entries, so later changes to the column's list are not seen
            // until the next bind.
            this.rankAdapter.setItems(recommends);
            titleView.setText(column.getTitle());

            // A new item-click listener wrapping this holder is set on every bind.
            this.childListView.setOnItemClickListener(new OneListItemClickListener(this));
            return this;
        }

        final class RankTopicAdapter extends BaseAdapter {

            private int defaultSize = 90;
            private ArrayList<HomeRecommend> items = new ArrayList<HomeRecommend>();

            public RankTopicAdapter() {
            }

            @Override
            public final int getCount() {
                return items.size();
            }

            @Override
            public final Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public final long getItemId(int position) {
                return 0;
            }

            /**
             * Clears and refills the adapter's own list, then notifies; a null list throws from
             * addAll.
             */
            public final void setItems(ArrayList<HomeRecommend> list) {
                items.clear();
                items.addAll(list);
                notifyDataSetChanged();
            }

            @Override
            public final View getView(int position, View convertView, ViewGroup parent) {
                // Each call builds a new item holder from convertView and binds the entry at that
                // position.
                return new RankTopicItemHolder(convertView).bind((HomeRecommend) getItem(position)).getContainer();
            }

            private final class RankTopicItemHolder extends ViewHolder {

                /**
                 * These initialisers run after the ViewHolder base constructor returns, so
                 * findChildView can already reach the item layout's views.
                 */
                private final FadeImageView thumb = (FadeImageView) findChildView(R.id.ivThumb);
                private TextView albumName = (TextView) findChildView(R.id.tvAlbumName);
                private TextView firstTrack = (TextView) findChildView(R.id.track_1);
                private TextView secondTrack = (TextView) findChildView(R.id.track_2);
                private TextView thirdTrack = (TextView) findChildView(R.id.track_3);

                public RankTopicItemHolder(View convertView) {
                    super(convertView, RankColumnAdapter.this.context, R.layout.layout_rank_topic_list_item);
                }

                public final RankTopicItemHolder bind(HomeRecommend recommend) {
                    // A null recommend leaves the row as the view already had it.
                    if (recommend != null) {
                        ImageLoader.displayImage(recommend.getImageUrl(), thumb, imageOptions);
                        // All three title lines are hidden first, so a recycled row shows none of
                        // its earlier titles; then one line is shown per entry.
                        firstTrack.setVisibility(View.GONE);
                        secondTrack.setVisibility(View.GONE);
                        thirdTrack.setVisibility(View.GONE);
                        Object content = recommend.getContent();
                        // content holds up to three track titles
                        if (content != null && content instanceof ArrayList) {
                            // Example: a content list ["A", "B"] shows "1.A" and "2.B" and keeps
                            // the third line hidden. Entries after the third are skipped, and each
                            // entry is cast to String.
                            ArrayList trackTitles = (ArrayList) content;
                            for (int i = 0; i < trackTitles.size(); i++) {
                                String trackTitle = (String) trackTitles.get(i);
                                if (i == 0) {
                                    firstTrack.setVisibility(View.VISIBLE);
                                    firstTrack.setText("1." + trackTitle);
                                } else if (i == 1) {
                                    secondTrack.setVisibility(View.VISIBLE);
                                    secondTrack.setText("2." + trackTitle);
                                } else if (i == 2) {
                                    thirdTrack.setVisibility(View.VISIBLE);
                                    thirdTrack.setText("3." + trackTitle);
                                }
                            }
                        }
                        albumName.setText(recommend.getTitle());
                        recommend.getContent();
                    }
                    return this;
                }
            }
        }

    }

    /**
     * Holder for a titled grid of a column's entries, filled through a RecommendGridAdapter.
     */
    final class HotTankGridHolder extends ViewHolder {
        final RankColumnAdapter adapter = RankColumnAdapter.this;

        private HeightAtMostGridView gridView;
        Column column;
        private TextView titleView;
        private RecommendGridAdapter gridAdapter;

        public HotTankGridHolder(View convertView) {
            super(convertView, context, R.layout.layout_rank_hot_tank_grid);

            this.gridView = (HeightAtMostGridView) this.findChildView(R.id.gridView);
            this.titleView = (TextView) this.findChildView(R.id.column_title);
            this.gridAdapter = new RecommendGridAdapter(context);
            gridView.setAdapter(this.gridAdapter);
        }

        /**
         * Fixes the grid at three columns and sets a new item-click listener wrapping this holder
         * on each bind.
         */
        public final HotTankGridHolder bindColumn(Column column) {
            this.column = column;
            titleView.setText(column.getTitle());
            this.gridView.setNumColumns(3);
            this.gridAdapter.setItems((ArrayList) column.getDataList());
            this.gridView.setOnItemClickListener(new ThreeColumnItemClickListener(this));
            return this;
        }
    }

    /**
     * Tiny-size options shared by all rank topic thumbnails.
     */
    private final ImageLoader.DisplayOptions imageOptions;

    private final int screenWidth;

    /**
     * Starts at 0 and is handed to each HomeBanner created in getView.
     */
    int slideIndex;

    public RankColumnAdapter(Context context) {
        super();
        ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
        options.size = ImageSizes.tinySize;
        this.imageOptions = options;
        this.slideIndex = 0;
        this.context = context;
        this.columns = new ArrayList<Column>();

        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Keeps only fm_slide, column_style_7 and column_style_8 columns in their incoming order and
     * drops the rest. It then replaces the current list and refreshes. A column with a null type
     * throws from equals.
     */
    public final void setColumns(ArrayList<Column> columns) {

        ArrayList<Column> filtered = new ArrayList<Column>(columns.size());
        for (Column c : columns) {
            if(c.getType().equals("fm_slide")
                    || c.getType().equals("column_style_7")
                    || c.getType().equals("column_style_8")) {
                filtered.add(c);
            }
        }

        this.columns.clear();
        this.columns.addAll(filtered);
        this.notifyDataSetChanged();
    }

    @Override
    public final int getViewTypeCount() {
        // ListView needs each view type to lie in 0 to count-1; the types returned are 1, 2 and 3,
        // which fit within 4.
        return 4;
    }

    @Override
    public final int getItemViewType(int position) {
        Column item = (Column) this.getItem(position);
        // fm_slide maps to 1, column_style_8 to 2, and column_style_7 or any other type to 3.
        return "fm_slide".equals(item.getType()) ? 1
                : ("column_style_7".equals(item.getType()) ? 3
                : ("column_style_8".equals(item.getType()) ? 2 : 3));
    }

    @Override
    public final int getCount() {
        return this.columns.size();
    }

    @Override
    public final Object getItem(int arg0) {
        return this.columns.get(arg0);
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int arg0, View arg1, ViewGroup arg2) {
        Column column = (Column) this.getItem(arg0);
        ViewGroup v = null;
        // Type 1 builds a new HomeBanner every time, ignoring convertView, wraps its view in the
        // banner layout and keeps the banner as the returned view's tag. Type 2 binds a list
        // holder and every other type a grid holder.
        switch (this.getItemViewType(arg0)) {
            case 1: {
                String s = column.getType();
                ArrayList<HomeRecommend> items = (ArrayList) column.getDataList();
                HomeBanner mHomeBanner;
                if ("fm_slide".equals(s)) {
                    // The banner receives the column's image width and height along with the
                    // current slide index.
                    mHomeBanner = new HomeBanner(this.context, items, this.slideIndex, column.getImageWidth(), column.getImageHeight());
                    mHomeBanner.setSourcePage("rankingList");
                    mHomeBanner.setPageListener(new BannerPageListener(this));
                    View child = mHomeBanner.createView();
                    v = (ViewGroup) View.inflate(this.context, R.layout.layout_rank_banner, null);
                    v.addView(child);
                    v.setTag(mHomeBanner);
                }
                break;
            }
            case 2: {
                ViewHolder holder = new ColumnListHolder(arg1).bindColumn(column);
                v = holder.getContainer();
                break;
            }
            default: {
                ViewHolder holder = new HotTankGridHolder(arg1).bindColumn(column);
                v = holder.getContainer();
                break;
            }
        }

        return v;
    }
}
