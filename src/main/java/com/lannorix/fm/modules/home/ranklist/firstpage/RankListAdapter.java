/*
 * Feeds the ranking page's outer list, where each row is either a sliding banner or an embedded
 * list of rank entries, built from the columns that RankDataCallback passes to setColumns. Banner
 * rows are served by HomeBanner objects kept per row position, which are reused across refreshes
 * while the image ratio is unchanged. Visibility calls from the fragment reach every cached
 * banner. Rank rows host a HeightAtMostListView whose RankRecommendAdapter draws one cell per
 * recommendation with up to three rank names, and RecommendItemClickListener handles taps on those
 * cells.
 */
package com.lannorix.fm.modules.home.ranklist.firstpage;

import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.recommend.HomeBanner;
import com.lannorix.fm.common.widget.HeightAtMostListView;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.api2.model.HomepageRanks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RankListAdapter extends BaseAdapter {
    /**
     * Holds only columns whose type is fm_slide or fm_homepageRanks, as filtered in setColumns.
     */
    private ArrayList<Column> columns = new ArrayList<Column>();
    /**
     * key为banner广告位在列表中的index
     */
    private Map<Integer, HomeBanner> columnAdapters = new ArrayMap<Integer, HomeBanner>();
    /** 横幅滚动位置 */
    int scrollPosition;
    /**
     * Last value given to setAutoPlayEnabled; it is applied to banners created later in getView so
     * they start with the same ad setting.
     */
    private boolean visibleFlag;
    /**
     * 设置列表
     *
     * @param columns ArrayList<Column>
     */
    public final void setColumns(ArrayList<Column> columns) {
        // The old contents are dropped first, so a null argument leaves the list empty. Example:
        // the types fm_slide, other and fm_homepageRanks keep two rows, the banner at 0 and the
        // rank list at 1.
        this.columns.clear();
        if (columns != null) {
            for (Column column : columns) {
                if (column.getType().equals("fm_slide") || column.getType().equals("fm_homepageRanks")) {
                    this.columns.add(column);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles autoplay on every cached HomeBanner; unlike setAutoPlayEnabled below, it stores
     * nothing, so banners created afterwards do not pick it up.
     */
    public final void setPageVisible(boolean b) {
        if (columnAdapters != null && columnAdapters.size() > 0) {
            for (HomeBanner homeBanner : columnAdapters.values()) {
                if (homeBanner != null) {
                    homeBanner.setAutoPlayEnabled(b);
                }
            }
        }
    }
    /**
     * 获取数量
     * @return 长度
     */
    @Override
    public final int getCount() {
        return columns.size();
    }

    /**
     * 获取数据
     *
     * @param position index
     * @return 数据
     */
    @Override
    public final Object getItem(int position) {
        return columns.get(position);
    }

    /**
     * 获取item id
     */
    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * view type
     */
    @Override
    public final int getViewTypeCount() {
        // Two view types match the values getItemViewType returns, so ListView keeps separate
        // recycling pools for banners and rank lists.
        return 2;
    }

    /**
     * item view type
     *
     * @param position index
     * @return type
     */
    @Override
    public final int getItemViewType(int position) {
        final Column column = (Column) getItem(position);
        switch (column.getType()) {
            case "fm_slide":
                return 0;
            case "fm_homepageRanks":
                return 1;
            // Any other type also maps to 1, though setColumns lets only the two known types
            // through.
            default:
                return 1;
        }
    }

    /**
     * 获取视图
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final Column column = columns.get(position);
        final int viewType = getItemViewType(position);
        View view = convertView;
        RankListHolder holder = null;
        // Only rank rows use the holder; banner rows get their view from HomeBanner below, so
        // holder stays null for type 0.
        if (viewType != 0) {
            if (view == null) {
                holder = new RankListHolder();
                switch (viewType) {
                    case 1:
                        holder.listView = new HeightAtMostListView(parent.getContext());
                        view = holder.listView;
                        break;
                }
                if (view != null) {
                    view.setTag(holder);
                }
            } else {
                // A recycled rank-row view carries its holder as its tag, so the same embedded
                // list is reused.
                holder = (RankListHolder) view.getTag();
            }
        }

        switch (viewType) {
            case 0:
                HomeBanner adapter = columnAdapters.get(position);
                // The cached banner is reused only if its ratio equals the column's image width
                // and height; otherwise it is paused and replaced by a new one for this position.
                if (adapter != null && adapter.getRatioWidth() == column.getImageWidth() && adapter.getRatioHeight() == column.getImageHeight()) {
                    adapter.updateData(parent.getContext(), column.getDataList());
                } else {

                    if (adapter != null) {
                        adapter.pauseAutoScroll();
                    }
                    // The new banner starts at scrollPosition, which RankScrollListener keeps
                    // equal to the last selected page, so a rebuilt banner resumes on that page.
                    adapter = new HomeBanner(parent.getContext(), column.getDataList(), scrollPosition, column.getImageWidth(), column.getImageHeight());

                    adapter.setSourcePage("rankLists");
                    adapter.setPageListener(new RankScrollListener(this));
                    adapter.setAdEnabled(visibleFlag);
                    columnAdapters.put(position, adapter);
                }
                // The banner supplies its own view, so convertView is not used for this type.
                view = adapter.createView();
                break;
            case 1:
                // The inner adapter is created once per embedded list and then refilled, so
                // recycled rows keep their adapter.
                if (holder.listView.getAdapter() == null) {
                    holder.listView.setAdapter(new RankRecommendAdapter());
                }
                ((RankRecommendAdapter) holder.listView.getAdapter()).setRecommends(column.getDataList());

                /**
                 * rank列表点击事件
                 */
                holder.listView.setOnItemClickListener(new RecommendItemClickListener(this,holder,column));
                break;
        }
        return view;
    }

    /**
     * Passes enabled to setAdEnabled on every cached banner and stores it in visibleFlag for
     * banners built later.
     */
    public final void setAutoPlayEnabled(boolean enabled) {
        boolean noBanners = columnAdapters == null || columnAdapters.size() == 0;

        if (!noBanners) {
            for (HomeBanner banner : columnAdapters.values()) {
                banner.setAdEnabled(enabled);
            }
        }
        visibleFlag = enabled;
    }

    /**
     * Tag of a rank row; listView is that row's embedded HeightAtMostListView.
     */
    static final class RankListHolder {

        public ListView listView;
    }

    /**
     * Adapter of an embedded list; setRecommends keeps the list it is given as its data and
     * refreshes.
     */
    private final static class RankRecommendAdapter extends BaseAdapter {

        private List<HomeRecommend> recommends = new ArrayList<HomeRecommend>();

        public final void setRecommends(List<HomeRecommend> recommends) {
            this.recommends = recommends;
            notifyDataSetChanged();
        }

        /**
         * 获取数据数量
         */
        @Override
        public final int getCount() {
            return recommends.size();
        }

        /**
         * 获取数据
         *
         * @param position index
         */
        @Override
        public final Object getItem(int position) {
            return recommends.get(position);
        }

        /**
         * 获取ID
         */
        @Override
        public final long getItemId(int position) {
            return 0;
        }

        /**
         * 获取ListView item view
         *
         * @param position index
         * @param convertView View
         * @param parent ViewGroup
         * @return View
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            final HomeRecommend recommend = recommends.get(position);

            RankRecommendHolder holder = null;
            View view;
            if (convertView == null) {
                holder = new RankRecommendHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranklists, parent, false);
                holder.rankImage = (ImageView) view.findViewById(R.id.rankImage);
                holder.rankViews = new TextView[]{new TextView(parent.getContext()), new TextView(parent.getContext()), new TextView(parent.getContext())};
                holder.rankViews[0] = (TextView) view.findViewById(R.id.firstRank);
                holder.rankViews[1] = (TextView) view.findViewById(R.id.secondRank);
                holder.rankViews[2] = (TextView) view.findViewById(R.id.thirdRank);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (RankRecommendHolder) view.getTag();
            }
            // The rank cover is loaded through ImageLoader with the options that ImageSizes gives
            // for 110.
            ImageLoader.displayImage(recommend.getImageUrl(), holder.rankImage, ImageSizes.getSizedOptions(110));
            // Three labels show the first three rank names, and any label without a rank is set
            // INVISIBLE so the cell keeps its height. The text is i + 1, then a space and the
            // name, so entry 0 named A reads "1 A", because the addition runs before the string
            // join.
            for (int i = 0; i < holder.rankViews.length; i++) {
                TextView view1 = holder.rankViews[i];
                if (recommend.getHomepage_ranks().size() > i) {
                    view1.setText(i + 1 + " " + ((HomepageRanks) recommend.getHomepage_ranks().get(i)).getName());
                    view1.setVisibility(View.VISIBLE);
                } else {
                    view1.setVisibility(View.INVISIBLE);
                }
            }
            return view;
        }

        private final class RankRecommendHolder {

            public ImageView rankImage;
            public TextView[] rankViews;
        }
    }
}
