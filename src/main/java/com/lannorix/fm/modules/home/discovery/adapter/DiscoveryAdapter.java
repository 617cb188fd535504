/*
 * Turns a list of home-page columns into the rows of a list view and builds the row view for each
 * of them. setColumns flattens every column into RecommendData rows: an optional title row, then
 * one row per item, one row per group of two, three or four items, or a single row that holds the
 * whole data list, depending on the column type and item type. getItemViewType maps each row back
 * to one of sixteen view types, and getView picks a holder class by that type, either inflating a
 * fresh layout or taking over the widgets of a recycled one. Holders that tag their root view with
 * themselves are kept in a map so that recycleHolders can release their images. Banner rows also
 * keep one BannerController per list position, and setBannerAutoPlay switches those controllers on
 * or off.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.widget.HeightAtMostListView;
import com.lannorix.fm.common.widget.HeightAtMostRecyclerView;
import com.lannorix.fm.common.widget.SyLayoutManager;
import com.lannorix.fm.common.widget.bannnerView.BannerViewPager;
import com.lannorix.fm.common.widget.bannnerView.BannerViewPagerAdapter;
import com.lannorix.fm.modules.home.discovery.ui.AutoImageView;
import com.lannorix.fm.modules.home.discovery.ui.TableLayout;
import com.lannorix.fm.modules.home.discovery.ui.banner.BannerController;
import com.lannorix.fm.modules.home.discovery.ui.banner.BannerObserver;
import com.lannorix.fm.modules.podcast.RecommendAdapter;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DiscoveryAdapter extends BaseAdapter {
    /**
     * Row of the guess-like column. setColumns sets it, and getView sets it again each time a type
     * 13 row is bound; it stays null when no such column was given.
     */
    public RecommendData guessLikeItem;
    Context context;
    int pageType;
    /**
     * Holders whose root view is tagged with the holder itself, keyed by the holder's hashCode.
     * getView adds them, a holder that takes over a recycled view removes the one it replaces, and
     * recycleHolders empties the map.
     */
    HashMap<Integer, BaseHolder> holders;
    /**
     * One shared click handler, built with this adapter, passed to the inner adapter of every row
     * type except banners, titles, currency and podcast lists.
     */
    OnRecommendClickListener itemListener = new ItemClickHandler(this);
    public ArrayList<RecommendData> items;
    /**
     * Banner controllers keyed by the list position of their banner row. BannerHolder swaps in a
     * new controller for a position each time that row is bound, and setBannerAutoPlay walks the
     * values.
     */
    private HashMap<Integer, BannerController> bannerViews;
    private List<Column> columns;
    private BannerObserver columnListener;
    private View.OnClickListener historyCloseListener;
    /**
     * Display width in pixels, read once in the constructor and used for every banner, currency
     * image and grid width computed later.
     */
    int screenWidth;
    int cardMarginHorizontal;
    private int circleItemSpace;
    int itemMargin;

    /**
     * Maps a ViewStyle constant to the page event that statistics name the page by. Any other value gives null.
     */
    static StatHelper.PageEvent getPageName(int viewStyle) {
        StatHelper.PageEvent source;
        switch (viewStyle) {
            case ViewStyle.FINDING_PAGE:
                source = StatHelper.PageEvent.FindingPage;
                break;
            case ViewStyle.SUB_CHANNEL:
                source = StatHelper.PageEvent.SubChannel;
                break;
            case ViewStyle.PODCASTER_AREA:
                source = StatHelper.PageEvent.PodcasterRecommendArea;
                break;
            case ViewStyle.HENAN:
                source = StatHelper.PageEvent.Henan;
                break;
            case ViewStyle.CLASSIFY:
                source = StatHelper.PageEvent.Classify;
                break;
            default:
                source = null;
                break;
        }
        return source;
    }

    /**
     * Reads the screen width and three card spacing dimensions once, so every holder built later
     * sizes itself from these cached pixel values rather than from the resources. The context is
     * kept for inflating layouts and for creating child adapters.
     */
    public DiscoveryAdapter(Context context, int type) {
        this.holders = new HashMap();
        this.context = context;
        this.columns = new ArrayList();
        this.items = new ArrayList();
        this.bannerViews = new HashMap();
        this.pageType = type;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.cardMarginHorizontal = context.getResources().getDimensionPixelSize(R.dimen.fm30_discovery_card_margin_left_and_right);
        this.circleItemSpace = context.getResources().getDimensionPixelSize(R.dimen.fm30_discovery_card_circle_item_space_half);
        this.itemMargin = context.getResources().getDimensionPixelSize(R.dimen.fm30_discovery_card_item_horizontal_margin);
    }

    /**
     * Rebuilds the row list from scratch and then notifies the list view. Both columns and each
     * column's type must be non-null: the list is copied with addAll, and each type is compared
     * with equals and used as a switch key. Calling it again drops all earlier rows, including
     * those of columns that are not passed again.
     */
    public final void setColumns(List<Column> columns) {
        // The columns are copied into this adapter's own list, so later changes to the caller's
        // list are not seen here.
        this.columns.clear();
        this.columns.addAll(columns);
        this.items.clear();
        for (Column column : columns) {
            // every column except these gets a title row above its content
            if (!column.getType().equals("fm_slide") && !column.getType().equals("column_style_guess_like")
                    && !column.getType().equals("column_style_board_coast") && !column.getType().equals("currency")) {
                // A title row has no items, only the column; getView reads the column's title,
                // href and redirect words from it. It is added before the switch, so a column
                // whose type hits the default branch still gets its title row and nothing else.
                RecommendData titleData = new RecommendData();
                titleData.column = column;
                // isTitle marks a title row. getItemViewType maps any row with this flag to
                // view type 3, whatever the column type.
                titleData.isTitle = true;
                this.items.add(titleData);
            }
            RecommendData recommendData;
            switch (column.getType()) {
                // Carousel types (fm_slide, guess-like, board coast and fm_slides) become a single
                // row holding the whole data list. The cast requires getDataList to return an
                // ArrayList, or it throws ClassCastException.
                case "fm_slide":
                    recommendData = new RecommendData();
                    recommendData.column = column;
                    recommendData.pageIndex = 0;
                    recommendData.items = (ArrayList) column.getDataList();
                    this.items.add(recommendData);
                    break;
                case "column_style_guess_like":
                    recommendData = new RecommendData();
                    recommendData.column = column;
                    recommendData.pageIndex = 0;
                    recommendData.items = (ArrayList) column.getDataList();
                    // Kept so callers can reach the guess-like row without searching the list.
                    this.guessLikeItem = recommendData;
                    this.items.add(recommendData);
                    break;
                case "column_style_board_coast":
                    recommendData = new RecommendData();
                    recommendData.column = column;
                    recommendData.pageIndex = 0;
                    recommendData.items = (ArrayList) column.getDataList();
                    this.items.add(recommendData);
                    break;
                // A common column is laid out by its item type. The nested checks fall through
                // from one-col to two-col to three-col to list; any other item type adds no rows
                // at all, so such a column shows only its title.
                case "fm_common_column":
                    RecommendData rowData;
                    String itemType = column.getItemType();
                    if (!"fm_one_col".equals(itemType)) {
                        if (!"fm_two_col".equals(itemType)) {
                            if (!"fm_three_col".equals(itemType)) {
                                // List style gives one row per item, with pageIndex counting 0, 1,
                                // 2 and so on.
                                if ("fm_list".equals(itemType)) {
                                    int rowIndex = 0;
                                    for (HomeRecommend recommend : column.getDataList()) {
                                        rowData = new RecommendData();
                                        rowData.column = column;
                                        rowData.pageIndex = rowIndex;
                                        rowIndex++;
                                        ArrayList rowItems = new ArrayList(1);
                                        rowItems.add(recommend);
                                        rowData.items = rowItems;
                                        this.items.add(rowData);
                                    }
                                    break;
                                }
                                // Reached for an item type that matches none of the four; nothing
                                // is added.
                                break;
                            }
                            // Three-col style groups the items in threes, and the last row holds
                            // whatever is left. For example, 7 items give rows of 3, 3 and 1 with
                            // pageIndex 0, 1 and 2; an empty list gives no rows.
                            int rowIndex = 0;
                            int size = column.getDataList().size();
                            int itemIndex = 0;
                            while (itemIndex < size) {
                                rowData = new RecommendData();
                                rowData.column = column;
                                rowData.pageIndex = rowIndex;
                                rowIndex++;
                                ArrayList rowItems = new ArrayList();
                                // Always true inside the loop; the checks for +1 and +2 stop the
                                // last row from reading past the end.
                                if (itemIndex < size) {
                                    rowItems.add(column.getDataList().get(itemIndex));
                                }
                                if (itemIndex + 1 < size) {
                                    rowItems.add(column.getDataList().get(itemIndex + 1));
                                }
                                if (itemIndex + 2 < size) {
                                    rowItems.add(column.getDataList().get(itemIndex + 2));
                                }
                                rowData.items = rowItems;
                                this.items.add(rowData);
                                itemIndex += 3;
                            }
                            break;
                        }
                        // Two-col style groups the items in pairs. For example, 5 items give rows
                        // of 2, 2 and 1 with pageIndex 0, 1 and 2.
                        int rowIndex = 0;
                        int size = column.getDataList().size();
                        int itemIndex = 0;
                        while (itemIndex < size) {
                            rowData = new RecommendData();
                            rowData.column = column;
                            rowData.pageIndex = rowIndex;
                            rowIndex++;
                            ArrayList rowItems = new ArrayList();
                            if (itemIndex < size) {
                                rowItems.add(column.getDataList().get(itemIndex));
                            }
                            if (itemIndex + 1 < size) {
                                rowItems.add(column.getDataList().get(itemIndex + 1));
                            }
                            rowData.items = rowItems;
                            this.items.add(rowData);
                            itemIndex += 2;
                        }
                        break;
                    }
                    // One-col style: one row per item, with pageIndex counting up from 0.
                    int rowIndex = 0;
                    for (HomeRecommend recommend : column.getDataList()) {
                        rowData = new RecommendData();
                        rowData.column = column;
                        rowData.pageIndex = rowIndex;
                        rowIndex++;
                        ArrayList rowItems = new ArrayList(1);
                        rowItems.add(recommend);
                        rowData.items = rowItems;
                        this.items.add(rowData);
                    }
                    break;
                // Rank columns get one row per item, each drawn by the rank table holder in
                // getView.
                case "fm_homepageRanks":
                    int rankRowIndex = 0;
                    for (HomeRecommend recommend : column.getDataList()) {
                        rowData = new RecommendData();
                        rowData.column = column;
                        rowData.pageIndex = rankRowIndex;
                        rankRowIndex++;
                        ArrayList rowItems = new ArrayList(1);
                        rowItems.add(recommend);
                        rowData.items = rowItems;
                        this.items.add(rowData);
                    }
                    break;
                // Radio columns are cut into rows sized by column.getColumn(): 1 to 3 gives rows
                // of three items and 4 or more gives rows of four. Unlike the other grouped types,
                // every row keeps pageIndex 0.
                case "fm_radio":
                    int size = column.getDataList().size();
                    int itemIndex;
                    RecommendData radioRowData;
                    if (column.getColumn() > 0 && column.getColumn() <= 3) {
                        // For example, 8 items give rows of 3, 3 and 2; the bounds checks keep the
                        // last row short instead of reading past the end.
                        for (itemIndex = 0; itemIndex < size; itemIndex += 3) {
                            radioRowData = new RecommendData();
                            radioRowData.column = column;
                            radioRowData.pageIndex = 0;
                            ArrayList rowItems = new ArrayList();
                            if (itemIndex < size) {
                                rowItems.add(column.getDataList().get(itemIndex));
                            }
                            if (itemIndex + 1 < size) {
                                rowItems.add(column.getDataList().get(itemIndex + 1));
                            }
                            if (itemIndex + 2 < size) {
                                rowItems.add(column.getDataList().get(itemIndex + 2));
                            }
                            radioRowData.items = rowItems;
                            this.items.add(radioRowData);
                        }
                        break;
                    } else if (column.getColumn() >= 4) {
                        // For example, 10 items give rows of 4, 4 and 2.
                        for (itemIndex = 0; itemIndex < size; itemIndex += 4) {
                            radioRowData = new RecommendData();
                            radioRowData.column = column;
                            radioRowData.pageIndex = 0;
                            ArrayList rowItems = new ArrayList();
                            if (itemIndex < size) {
                                rowItems.add(column.getDataList().get(itemIndex));
                            }
                            if (itemIndex + 1 < size) {
                                rowItems.add(column.getDataList().get(itemIndex + 1));
                            }
                            if (itemIndex + 2 < size) {
                                rowItems.add(column.getDataList().get(itemIndex + 2));
                            }
                            if (itemIndex + 3 < size) {
                                rowItems.add(column.getDataList().get(itemIndex + 3));
                            }
                            radioRowData.items = rowItems;
                            this.items.add(radioRowData);
                        }
                        break;
                    }
                    // A column count of 0 or less adds no rows, so such a radio column shows only
                    // its title.
                    break;
                // Currency columns skip the title row and get one row per item; getView only shows
                // and reports the first item of each row.
                case "currency":
                    int currencyRowIndex = 0;
                    for (HomeRecommend recommend : column.getDataList()) {
                        rowData = new RecommendData();
                        rowData.column = column;
                        rowData.pageIndex = currencyRowIndex;
                        currencyRowIndex++;
                        ArrayList rowItems = new ArrayList(1);
                        rowItems.add(recommend);
                        rowData.items = rowItems;
                        this.items.add(rowData);
                    }
                    break;
                case "fm_slides":
                    recommendData = new RecommendData();
                    recommendData.column = column;
                    recommendData.pageIndex = 0;
                    recommendData.items = (ArrayList) column.getDataList();
                    this.items.add(recommendData);
                    break;
                // Subject columns: one row per item, with pageIndex counting up from 0.
                case "fm_subject":
                    int subjectRowIndex = 0;
                    for (HomeRecommend recommend : column.getDataList()) {
                        RecommendData subjectRowData = new RecommendData();
                        subjectRowData.column = column;
                        subjectRowData.pageIndex = subjectRowIndex;
                        subjectRowIndex++;
                        ArrayList rowItems = new ArrayList(1);
                        rowItems.add(recommend);
                        subjectRowData.items = rowItems;
                        this.items.add(subjectRowData);
                    }
                    break;
                // Podcast stand columns: one row per item; each row is drawn as a one-entry list
                // by PodcastListHolder.
                case "column_podcast_stand":
                    int podcastRowIndex = 0;
                    for (HomeRecommend recommend : column.getDataList()) {
                        RecommendData podcastRowData = new RecommendData();
                        podcastRowData.column = column;
                        podcastRowData.pageIndex = podcastRowIndex;
                        podcastRowIndex++;
                        ArrayList rowItems = new ArrayList(1);
                        rowItems.add(recommend);
                        podcastRowData.items = rowItems;
                        this.items.add(podcastRowData);
                    }
                    break;
                // Unknown types add no content rows. A title row may already have been added
                // above, which is how a history column shows up as just its title.
                default:
                    continue;
            }
        }
        // Called once after the whole list is rebuilt, so the list view redraws all rows together.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        // Must be larger than the highest value getItemViewType returns (16), since ListView
        // expects types from 0 to count minus 1. Types 0 and 1 to 16 give 17.
        return 17;
    }

    @Override
    public final int getItemViewType(int position) {
        // Starts at 3, the title type, and keeps it only when the row is flagged as a title.
        int i = 3;
        RecommendData item = getItemAt(position);
        // flagged items are column title rows and use view type 3
        if (!item.isTitle) {
            Column column = item.column;
            // A content row with a null column, or with a type not listed below, falls through to
            // type 1, the banner type.
            if (column != null) {
                switch (column.getType()) {
                    case "fm_slide":
                        return 1;
                    case "column_style_board_coast":
                        return 2;
                    case "column_style_guess_like":
                        return 13;
                    case "fm_common_column":
                        String itemType = column.getItemType();
                        if ("fm_one_col".equals(itemType)) {
                            return 6;
                        }
                        if ("fm_two_col".equals(itemType)) {
                            return 7;
                        }
                        if ("fm_three_col".equals(itemType)) {
                            return 8;
                        }
                        if ("fm_list".equals(itemType)) {
                            return 10;
                        }
                        // A common column with an unknown item type still maps to 6, though
                        // setColumns adds no content rows for such a column.
                        return 6;
                    case "fm_homepageRanks":
                        return 4;
                    case "fm_radio":
                        // Must match the grouping in setColumns: 1 to 3 columns means rows of
                        // three (type 15) and 4 or more means rows of four (type 16). Anything
                        // else gives type 5.
                        if (item.column.getColumn() > 0 && item.column.getColumn() <= 3) {
                            return 15;
                        } else if (item.column.getColumn() >= 4) {
                            return 16;
                        }
                        return 5;
                    case "fm_slides":
                        return 9;
                    case "currency":
                        return 11;
                    case "fm_subject":
                        return 12;
                    case "column_podcast_stand":
                        return 14;
                    default:
                        break;
                }
            }
            i = 1;
        }
        return i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // ListView only hands back a convertView made for the same view type, which is why each
        // holder constructor can cast the recycled view's tag to its own class.
        RecommendData itemAt = getItemAt(position);
        BaseHolder baseHolder;
        switch (getItemViewType(position)) {
            case 1:
                // Banners ignore convertView: a fresh layout and a fresh controller are built on
                // every call, and the previous controller for this position is destroyed.
                baseHolder = new BannerHolder(position).bind(itemAt);
                break;
            case 2:
                // This holder tags its view with the recycler view, not with itself, so the
                // registration check at the end never adds it.
                NoTitleSlideHolder noTitleSlideHolder = new NoTitleSlideHolder(convertView);
                ArrayList arrayList = itemAt.items;
                noTitleSlideHolder.adapter.setData(itemAt, itemAt.column, arrayList);
                noTitleSlideHolder.adapter.setItemListener(this.itemListener);
                baseHolder = noTitleSlideHolder;
                break;
            case 3:
                TitleHolder titleHolder = new TitleHolder(convertView);
                // INVISIBLE rather than GONE keeps the title row the same height whether or not
                // the column has a link.
                if (StringUtil.isEmpty(itemAt.column.getHref())) {
                    titleHolder.moreLayout.setVisibility(View.INVISIBLE);
                } else {
                    titleHolder.moreLayout.setVisibility(View.VISIBLE);
                }
                titleHolder.title.setText(itemAt.column.getTitle());
                titleHolder.moreLayout.setTag(itemAt);
                titleHolder.moreText.setText(itemAt.column.getRedirectWords());
                titleHolder.moreLayout.setOnClickListener(new MoreTagClickListener(titleHolder));
                // The listening-history title carries the close button of that column.
                if ("fm_history".equals(itemAt.column.getType()) && this.historyCloseListener != null) {
                    // For the history column the link area is shown even when there is no href,
                    // its text is replaced by a fixed label, and the close listener takes the
                    // place of the more listener set just above.
                    titleHolder.moreLayout.setVisibility(View.VISIBLE);
                    titleHolder.moreText.setText("关闭");
                    titleHolder.moreLayout.setOnClickListener(this.historyCloseListener);
                }
                baseHolder = titleHolder;
                break;
            case 4:
                QuickTableHolder quickTableHolder = new QuickTableHolder(convertView);
                ArrayList arrayList2 = itemAt.items;
                quickTableHolder.adapter.setData(itemAt, itemAt.column, arrayList2);
                quickTableHolder.adapter.setItemListener(this.itemListener);
                quickTableHolder.table.setAdapter(quickTableHolder.adapter);
                baseHolder = quickTableHolder;
                break;
            case 5:
                // Type 5 uses the base grid holder, whose default column count is 3.
                baseHolder = new BaseColumnHolder(convertView).bind(itemAt);
                break;
            case 6:
                // The column is set on the adapter before the data, in the order that adapter
                // takes them.
                OneColumnHolder oneColumnHolder = new OneColumnHolder(convertView);
                ArrayList arrayList3 = itemAt.items;
                oneColumnHolder.adapter.setColumn(itemAt.column);
                oneColumnHolder.adapter.setData(itemAt, arrayList3);
                oneColumnHolder.adapter.setItemListener(this.itemListener);
                oneColumnHolder.table.setAdapter(oneColumnHolder.adapter);
                new StringBuilder("HeightAtMostGridView BaseColumnOneHolder setContent\uff1a ")
                        .append(itemAt.toString());
                baseHolder = oneColumnHolder;
                break;
            case 7:
                TwoColumnHolder twoColumnHolder = new TwoColumnHolder(convertView);
                ArrayList arrayList4 = itemAt.items;
                twoColumnHolder.adapter.setData(itemAt, arrayList4);
                twoColumnHolder.adapter.setItemListener(this.itemListener);
                twoColumnHolder.table.setVerticalSpacing(twoColumnHolder.adapter.getItemWidth());
                twoColumnHolder.table.setAdapter(twoColumnHolder.adapter);
                new StringBuilder("HeightAtMostGridView BaseColumnTwoHolder setContent\uff1a ")
                        .append(itemAt.toString());
                baseHolder = twoColumnHolder;
                break;
            case 8:
                ThreeColumnHolder threeColumnHolder = new ThreeColumnHolder(convertView);
                ArrayList arrayList5 = itemAt.items;
                threeColumnHolder.adapter.setData(itemAt, arrayList5);
                threeColumnHolder.adapter.setItemListener(this.itemListener);
                threeColumnHolder.table.setVerticalSpacing(threeColumnHolder.adapter.itemWidth);
                threeColumnHolder.table.setAdapter(threeColumnHolder.adapter);
                baseHolder = threeColumnHolder;
                break;
            case 9:
                SlideHolder slideHolder = new SlideHolder(convertView);
                ArrayList arrayList6 = itemAt.items;
                slideHolder.adapter.setData(itemAt, itemAt.column, arrayList6);
                slideHolder.adapter.setItemListener(this.itemListener);
                baseHolder = slideHolder;
                break;
            case 10:
                RecommendListHolder recommendListHolder = new RecommendListHolder(convertView);
                ArrayList arrayList7 = itemAt.items;
                recommendListHolder.adapter.setData(itemAt, itemAt.column, arrayList7);
                recommendListHolder.adapter.notifyDataSetChanged();
                recommendListHolder.adapter.setListener(this.itemListener);
                recommendListHolder.table.setAdapter(recommendListHolder.adapter);
                baseHolder = recommendListHolder;
                break;
            case 11:
                CurrencyHolder currencyHolder = new CurrencyHolder(convertView);
                AdInfo adInfo = new AdInfo();
                // Currency images fill the screen width minus the card margin on both sides, for
                // example 1080 - 2 * 30 = 1020 px.
                int i = this.screenWidth - (this.cardMarginHorizontal * 2);
                // The height keeps the column's image aspect ratio, with the remainder dropped.
                // For example, 1020 * 200 / 690 = 295. An image width of 0 throws
                // ArithmeticException.
                int intValue = (Integer.valueOf(i).intValue() * itemAt.column.getImageHeight()) / itemAt.column.getImageWidth();
                currencyHolder.image.setSize(i, intValue);
                ImageLoader.DisplayOptions displayOptions = new ImageLoader.DisplayOptions((int) R.drawable.icon_default_ad, i, intValue);
                List list = itemAt.items;
                // The image is loaded and the ad data is filled only when the row has a first item
                // with a non-null image URL; otherwise the view keeps whatever it showed before.
                if (!(list == null || list.size() <= 0 || list.get(0) == null || ((HomeRecommend) list.get(0)).getImageUrl() == null)) {
                    ImageLoader.displayImage(((HomeRecommend) list.get(0)).getImageUrl(), currencyHolder.image, displayOptions);
                    HomeRecommend homeRecommend = (HomeRecommend) list.get(0);
                    adInfo.setId(homeRecommend.getId());
                    adInfo.setTitle(homeRecommend.getTitle());
                    adInfo.setHref(homeRecommend.getHref());
                    adInfo.setExposure_url(homeRecommend.getExposure_url());
                    adInfo.setSecond_exposure_url(homeRecommend.getSecond_exposure_url());
                    adInfo.setClick_url(homeRecommend.getClick_url());
                    adInfo.setSecond_click_url(homeRecommend.getSecond_click_url());
                    // An ad event with code 1 is reported every time this row is bound, so
                    // scrolling the row back into view reports it again.
                    AdUtils.reportAdEvent(this.context, adInfo, 1);
                }
                // The click listener gets the row as well as the holder, because the holder itself
                // keeps no reference to its data.
                currencyHolder.itemView.setOnClickListener(new ColumnHeaderClickListener(currencyHolder, itemAt));
                baseHolder = currencyHolder;
                break;
            case 12:
                QuickHolder quickHolder = new QuickHolder(convertView);
                ArrayList arrayList8 = itemAt.items;
                quickHolder.adapter.setData(itemAt, itemAt.column, arrayList8);
                quickHolder.adapter.setItemListener(this.itemListener);
                quickHolder.table.setVerticalSpacing(quickHolder.adapter.getImageWidth());
                quickHolder.table.setAdapter(quickHolder.adapter);
                baseHolder = quickHolder;
                break;
            case 13:
                LikeMoreHolder likeMoreHolder = new LikeMoreHolder(convertView);
                // Updated on every bind, so it always points at the guess-like row that was bound
                // most recently.
                this.guessLikeItem = itemAt;
                // Unlike the title row, a missing href removes the more button from the layout
                // altogether (GONE).
                if (StringUtil.isEmpty(itemAt.column.getHref())) {
                    likeMoreHolder.moreButton.setVisibility(View.GONE);
                } else {
                    likeMoreHolder.moreButton.setVisibility(View.VISIBLE);
                }
                ArrayList arrayList9 = itemAt.items;
                likeMoreHolder.adapter.setData(itemAt, arrayList9);
                likeMoreHolder.adapter.setItemListener(this.itemListener);
                likeMoreHolder.title.setText(itemAt.column.getTitle());
                likeMoreHolder.table.setAdapter(likeMoreHolder.adapter);
                likeMoreHolder.moreButton.setOnClickListener(new MoreClickListener(likeMoreHolder, itemAt));
                baseHolder = likeMoreHolder;
                break;
            case 14:
                PodcastListHolder podcastListHolder = new PodcastListHolder(convertView);
                // The adapter is already attached to the list view when it is inflated, so only
                // the data and the item click listener are refreshed here.
                podcastListHolder.adapter.setRecommends(itemAt.items);
                podcastListHolder.adapter.notifyDataSetChanged();
                podcastListHolder.listView.setOnItemClickListener(new RecommendItemClickListener(podcastListHolder, itemAt));
                baseHolder = podcastListHolder;
                break;
            case 15:
                // Types 15 and 16 reuse the base grid holder's inflation and binding, and differ
                // only in the column count that bind applies.
                baseHolder = new ColumnGridThreeHolder(convertView).bind(itemAt);
                break;
            case 16:
                baseHolder = new ColumnGridFourHolder(convertView).bind(itemAt);
                break;
            default:
                // Unknown view types get a bare TextView, so the list never receives a null view.
                baseHolder = new EmptyHolder();
                break;
        }
        // Only a freshly inflated holder tags its root view with itself. A holder built on a
        // recycled view leaves the old holder in the tag and removes it from the map instead, and
        // holders tagged with an inner widget are never added.
        if (baseHolder.itemView.getTag() == baseHolder) {
            addHolder(baseHolder);
        }
        return baseHolder.itemView;
    }

    private RecommendData getItemAt(int position) {
        return this.items.get(position);
    }

    public final void setColumnViewListener(BannerObserver listener) {
        this.columnListener = listener;
    }

    public final void setHistoryCloseListener(View.OnClickListener listener) {
        this.historyCloseListener = listener;
    }

    /**
     * Sets both the ad exposure flag and the auto-scroll task of every banner controller created
     * so far. Controllers created later by BannerHolder are not affected by an earlier call.
     */
    public final void setBannerAutoPlay(boolean autoPlay) {
        if (this.bannerViews != null) {
            for (Map.Entry<Integer, BannerController> entry : this.bannerViews.entrySet()) {
                if (entry != null) {
                    BannerController controller = entry.getValue();
                    if (controller != null) {
                        controller.adExposureEnabled = autoPlay;
                        controller.scrollTask.setActive(autoPlay);
                    }
                }
            }
        }
    }

    /**
     * Calls recycle on each registered holder and then empties the map, so a second call does
     * nothing until getView registers new holders. Holders of types without a recycle override run
     * the empty default.
     */
    public final void recycleHolders() {
        for (Map.Entry<Integer, BaseHolder> entry : this.holders.entrySet()) {
            entry.getValue().recycle();
        }
        this.holders.clear();
    }

    /**
     * Keyed by hashCode, so adding the same holder twice keeps a single entry; null is ignored.
     */
    public final void addHolder(BaseHolder holder) {
        if (holder != null) {
            this.holders.put(Integer.valueOf(holder.hashCode()), holder);
        }
    }

    /**
     * Removes by the same hashCode key that addHolder used; null, or a holder that was never
     * added, changes nothing.
     */
    public final void removeHolder(BaseHolder holder) {
        if (holder != null) {
            this.holders.remove(Integer.valueOf(holder.hashCode()));
        }
    }

    /**
     * Page kinds that getPageName maps to statistics page events. The constants are not in
     * declaration order: CLASSIFY is 4 and HENAN is 5.
     */
    public static final class ViewStyle {
        public static final int FINDING_PAGE = 1;
        public static final int SUB_CHANNEL = 2;
        public static final int PODCASTER_AREA = 3;
        public static final int CLASSIFY = 4;
        public static final int HENAN = 5;
        private static final int[] styleValues = new int[]{FINDING_PAGE, SUB_CHANNEL, PODCASTER_AREA, CLASSIFY, HENAN};

        /**
         * Returns a copy, so callers cannot change the shared array.
         */
        public static int[] getValues() {
            return (int[]) styleValues.clone();
        }
    }

    /**
     * Shared parent of the column holders. It adds nothing to BaseHolder, so it only groups those
     * classes by type.
     */
    abstract class ColumnHolder extends BaseHolder {
    }

    /**
     * Placeholder for view types that have no holder; a new, empty TextView is created on every
     * call.
     */
    final class EmptyHolder extends BaseHolder {
        public EmptyHolder() {
            this.itemView = new TextView(DiscoveryAdapter.this.context);
        }
    }

    final class TitleHolder extends BaseHolder {
        TextView title;
        LinearLayout moreLayout;
        TextView moreText;

        /**
         * A fresh layout stores this holder in its tag. On reuse the widgets are taken from the
         * earlier holder and that holder is dropped from the registry, but the tag still points to
         * it.
         */
        public TitleHolder(View convertView) {
            if (convertView == null) {
                View conv = LayoutInflater.from(DiscoveryAdapter.this.context).inflate(R.layout.layout_config_title, null, true);
                this.title = (TextView) conv.findViewById(R.id.tv_title);
                this.moreLayout = (LinearLayout) conv.findViewById(R.id.ll_more);
                this.moreText = (TextView) conv.findViewById(R.id.home_page_more);
                conv.setTag(this);
                convertView = conv;
            } else {
                TitleHolder holder = (TitleHolder) convertView.getTag();
                this.title = holder.title;
                this.moreLayout = holder.moreLayout;
                this.moreText = holder.moreText;
                DiscoveryAdapter.this.removeHolder(holder);
            }
            this.itemView = convertView;
        }
    }

    /**
     * Each instance inflates its own layout. The controller for its list position survives across
     * binds only through the saved page index.
     */
    final class BannerHolder extends BaseHolder {
        /**
         * Set to true and never read here.
         */
        boolean autoPlay = true;
        BannerController bannerView;
        BannerViewPager pager;
        LinearLayout dotsLayout;
        BannerViewPagerAdapter pagerAdapter;
        ArrayList<ImageView> dots;
        /**
         * Page index taken from the previous controller for this position; it stays 0 when there
         * was none.
         */
        int savedPosition;

        public BannerHolder(int position) {
            View convertView = LayoutInflater.from(DiscoveryAdapter.this.context).inflate(R.layout.layout_banner, null, true);
            this.itemView = convertView;
            // Looks up the controller by the Integer position, the same key that the put below
            // uses.
            this.bannerView = (BannerController) DiscoveryAdapter.this.bannerViews.get(position);
            if (this.bannerView != null) {
                this.savedPosition = this.bannerView.currentIndex;
                DiscoveryAdapter.this.bannerViews.remove(this.bannerView);
                // The old controller is destroyed before a new one replaces it, so one position
                // never has two live controllers.
                this.bannerView.destroy();
            }
            // Built with the application context, so the controller does not hold the activity.
            this.bannerView = new BannerController(DiscoveryAdapter.this.context.getApplicationContext());
            DiscoveryAdapter.this.bannerViews.put(position, this.bannerView);
            this.pager = (BannerViewPager) convertView.findViewById(R.id.image_viewpager);
            this.dotsLayout = (LinearLayout) convertView.findViewById(R.id.dots_layout);
            this.pagerAdapter = new BannerViewPagerAdapter(DiscoveryAdapter.this.context);
            this.pager.setAdapter(this.pagerAdapter);
            // The root view is tagged with the pager and the pager with its controller, so code
            // that has the view can reach the controller through the two tags.
            convertView.setTag(this.pager);
            this.bannerView.bannerView = convertView;
            this.bannerView.dotContainer = this.dotsLayout;
            this.pager.setTag(this.bannerView);
        }

        /**
         * Binds the controller to the pager and data, sizes the pager, fills the adapter and adds
         * one dot per item, then picks the first page. Returns this so getView can chain it after
         * the constructor.
         */
        public final BannerHolder bind(RecommendData recommendData) {
            List items = recommendData.items;
            this.bannerView.bind(this.pager, items);
            int i = DiscoveryAdapter.this.screenWidth;
            // The banner spans the full screen width, and its height follows the column's image
            // ratio. For example, 1080 * 300 / 750 = 432 px. An image width of 0 throws
            // ArithmeticException.
            int intValue = (Integer.valueOf(i).intValue() * recommendData.column.getImageHeight()) / recommendData.column.getImageWidth();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.pager.getLayoutParams();
            // New layout params are set only when none exist or the size differs, which avoids a
            // needless layout pass when the size is already right.
            if (layoutParams == null || layoutParams.height != intValue || layoutParams.width != i) {
                this.pager.setLayoutParams(new RelativeLayout.LayoutParams(i, intValue));
            }
            this.pagerAdapter.setImageSize(i, intValue);
            this.pagerAdapter.setData(items);
            this.pagerAdapter.notifyDataSetChanged();
            addDots(items, this.dotsLayout);
            // With no saved index the starting page is a large multiple of the item count, for
            // example 5 * 100000000 = 500000000. The product fits in an int only for lists of at
            // most 21 items.
            if (this.savedPosition == 0) {
                this.bannerView.showPage(items.size() * 100000000);
            } else {
                this.bannerView.showPage(this.savedPosition);
            }
            this.pager.setOnItemTapListener(new BannerPageClickListener(this, items));
            return this;
        }

        /**
         * A new dot list is built and shared with the controller on each bind. The dots are added
         * to a freshly inflated container, so dots from earlier binds never pile up in it.
         */
        private void addDots(List<HomeRecommend> lisRecommends, LinearLayout dotsLayout) {
            this.dots = new ArrayList(lisRecommends.size());
            this.bannerView.dots = this.dots;
            int i;
            // A single banner hides the dots and leaves the list empty. An empty list skips this
            // check and simply adds no dots.
            if (lisRecommends.size() == 1) {
                dotsLayout.setVisibility(View.GONE);
                return;
            }
            // Each dot is 6 dp square with 6 dp of margin on the left and right, and all start
            // with the unselected background.
            for (i = 0; i < lisRecommends.size(); i++) {
                ImageView dot = new ImageView(DiscoveryAdapter.this.context);
                LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(6.0f), CommonUtils.dpToPx(6.0f));
                layParams.setMargins(CommonUtils.dpToPx(6.0f), 0, CommonUtils.dpToPx(6.0f), 0);
                dot.setLayoutParams(layParams);
                dot.setBackgroundResource(R.drawable.shp_bg_dot_unselected_banner);
                dotsLayout.addView(dot);
                this.dots.add(dot);
            }
        }
    }

    /**
     * Grid holder for radio columns (types 5, 15 and 16). Subclasses only change the column count
     * through setColumnCount.
     */
    class BaseColumnHolder extends ColumnHolder {
        PodcastorAdapter adapter;
        TableLayout table;

        /**
         * The adapter is created only with a fresh layout; it is not attached to the table until
         * bind runs. A reused view gets the adapter back from the table, which works because every
         * bind attaches it.
         */
        public BaseColumnHolder(View convertView) {
            if (convertView == null) {
                View conv = LayoutInflater.from(DiscoveryAdapter.this.context).inflate(R.layout.layout_config_base_column, null, true);
                this.adapter = new PodcastorAdapter(DiscoveryAdapter.this.context);
                this.table = (TableLayout) conv.findViewById(R.id.tl_data);
                conv.setTag(this);
                convertView = conv;
            } else {
                BaseColumnHolder holder = (BaseColumnHolder) convertView.getTag();
                this.table = holder.table;
                this.adapter = (PodcastorAdapter) this.table.getAdapter();
                DiscoveryAdapter.this.removeHolder(holder);
            }
            this.itemView = convertView;
        }

        /**
         * Sets the data and the shared click listener, applies the column count and then attaches
         * the adapter to the table. Returns this for chaining in getView.
         */
        public final BaseColumnHolder bind(RecommendData itemAt) {
            ArrayList arrayList = itemAt.items;
            this.adapter.setData(itemAt, arrayList);
            this.adapter.setItemListener(DiscoveryAdapter.this.itemListener);
            // Calls the overridable hook, so ColumnGridFourHolder gets four columns here and the
            // others get three.
            setColumnCount(this.table);
            this.table.setAdapter(this.adapter);
            return this;
        }

        /**
         * Default of three columns, used for view type 5.
         */
        protected void setColumnCount(TableLayout table) {
            table.setColumns(3);
        }

        /**
         * Lets the image adapter release the image in each cell that the table currently holds.
         */
        @Override
        public final void recycle() {
            int count = this.table.getChildCount();
            for (int i = 0; i < count; i++) {
                PodcastorAdapter.recycleImage(this.table.getChildAt(i));
            }
        }
    }

    /**
     * Holds the single image of a currency row. getView sizes it, loads it and attaches the click
     * listener on every bind.
     */
    final class CurrencyHolder extends BaseHolder {
        AutoImageView image;

        public CurrencyHolder(View convertView) {
            if (convertView == null) {
                View conv = LayoutInflater.from(DiscoveryAdapter.this.context).inflate(R.layout.homepage_item_currency, null, true);
                this.image = (AutoImageView) conv.findViewById(R.id.currency_image);
                conv.setTag(this);
                convertView = conv;
            } else {
                CurrencyHolder holder = (CurrencyHolder) convertView.getTag();
                this.image = holder.image;
                DiscoveryAdapter.this.removeHolder(holder);
            }
            this.itemView = convertView;
        }
    }

    /**
     * Holder for the guess-like card: a title, a more button and a three-column table filled by
     * LikeMoreAdapter.
     */
    final class LikeMoreHolder extends BaseHolder {
        LikeMoreAdapter adapter;
        TextView title;
        TableLayout table;
        LinearLayout moreButton;

        public LikeMoreHolder(View convertView) {
            if (convertView == null) {
                View conv = LayoutInflater.from(DiscoveryAdapter.this.context).inflate(R.layout.layout_config_like_more, null, true);
                this.title = (TextView) conv.findViewById(R.id.tv_title);
                this.moreButton = (LinearLayout) conv.findViewById(R.id.ll_more);
                // The adapter gets the screen width and both margins, so it can work out cell
                // sizes on its own.
                this.adapter = new LikeMoreAdapter(DiscoveryAdapter.this.context, DiscoveryAdapter.this.screenWidth, DiscoveryAdapter.this.itemMargin, DiscoveryAdapter.this.cardMarginHorizontal);
                this.table = (TableLayout) conv.findViewById(R.id.tl_data);
                this.table.setColumns(3);
                conv.setTag(this);
                convertView = conv;
            } else {
                LikeMoreHolder holder = (LikeMoreHolder) convertView.getTag();
                this.table = holder.table;
                // The adapter is taken back from the table. getView attaches it on every bind, so
                // a recycled view already has it.
                this.adapter = (LikeMoreAdapter) this.table.getAdapter();
                this.moreButton = holder.moreButton;
                this.title = holder.title;
                DiscoveryAdapter.this.removeHolder(holder);
            }
            this.itemView = convertView;
        }

        /**
         * Releases the image of each cell the table currently holds.
         */
        @Override
        public final void recycle() {
            int count = this.table.getChildCount();
            for (int i = 0; i < count; i++) {
                LikeMoreAdapter.recycleImage(this.table.getChildAt(i));
            }
        }
    }

    final class NoTitleSlideHolder extends BaseHolder {
        QuickRecyclerAdapter adapter;
        HeightAtMostRecyclerView recyclerView;
        LinearLayoutManager layoutManager;

        /**
         * Holder for board-coast rows: a horizontal recycler view. The recycler view, not the
         * holder, is stored in the tag, so a reused view rebuilds the holder from it and the
         * holder is never registered.
         */
        public NoTitleSlideHolder(View convertView) {
            if (convertView == null) {
                View conv = LayoutInflater.from(DiscoveryAdapter.this.context).inflate(R.layout.layout_config_quick_notitle, null, true);
                this.recyclerView = (HeightAtMostRecyclerView) conv.findViewById(R.id.rv_data);
                this.layoutManager = new LinearLayoutManager(DiscoveryAdapter.this.context);
                // A sideways scrolling row.
                this.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                this.recyclerView.setLayoutManager(this.layoutManager);
                // Gets the screen width and half the circle item spacing from the adapter's cached
                // dimensions.
                this.adapter = new QuickRecyclerAdapter(DiscoveryAdapter.this.context, DiscoveryAdapter.this.screenWidth, DiscoveryAdapter.this.circleItemSpace);
                this.recyclerView.setAdapter(this.adapter);
                conv.setTag(this.recyclerView);
                convertView = conv;
            } else {
                this.recyclerView = (HeightAtMostRecyclerView) convertView.getTag();
                this.adapter = (QuickRecyclerAdapter) this.recyclerView.getAdapter();
            }
            this.itemView = convertView;
        }
    }

    final class OneColumnHolder extends ColumnHolder {
        OneColumnAdapter adapter;
        TableLayout table;

        /**
         * Single-column grid for one-col common rows. Only a freshly inflated layout sets the
         * column count and creates the adapter; a reused view keeps both.
         */
        public OneColumnHolder(View convertView) {
            if (convertView == null) {
                View conv = LayoutInflater.from(DiscoveryAdapter.this.context).inflate(R.layout.layout_config_base_column, null, true);
                this.table = (TableLayout) conv.findViewById(R.id.tl_data);
                this.table.setColumns(1);
                this.adapter = new OneColumnAdapter(DiscoveryAdapter.this.context, DiscoveryAdapter.this.screenWidth, DiscoveryAdapter.this.cardMarginHorizontal);
                conv.setTag(this);
                convertView = conv;
            } else {
                OneColumnHolder holder = (OneColumnHolder) convertView.getTag();
                this.table = holder.table;
                this.adapter = (OneColumnAdapter) this.table.getAdapter();
                DiscoveryAdapter.this.removeHolder(holder);
            }
            this.itemView = convertView;
        }

        @Override
        public final void recycle() {
            int count = this.table.getChildCount();
            for (int i = 0; i < count; i++) {
                OneColumnAdapter.recycleImage(this.table.getChildAt(i));
            }
        }
    }

    /**
     * Holder for podcast stand rows. The list view is stored in the tag and the adapter is
     * recovered from it, so this holder is never registered and its recycle does nothing.
     */
    final class PodcastListHolder extends ColumnHolder {
        HeightAtMostListView listView;
        RecommendAdapter adapter;

        public PodcastListHolder(View convertView) {
            if (convertView == null) {
                View conv = LayoutInflater.from(DiscoveryAdapter.this.context).inflate(R.layout.homepage_item_podcastot_list, null, true);
                this.listView = (HeightAtMostListView) conv.findViewById(R.id.lv_podcast);
                this.adapter = new RecommendAdapter(DiscoveryAdapter.this.context);
                // The adapter is attached once, when the layout is inflated; getView only swaps
                // the data.
                this.listView.setAdapter(this.adapter);
                conv.setTag(this.listView);
                convertView = conv;
            } else {
                this.listView = (HeightAtMostListView) convertView.getTag();
                this.adapter = (RecommendAdapter) this.listView.getAdapter();
            }
            this.itemView = convertView;
        }
    }

    /**
     * Holder for subject rows: a single-column table driven by SubjectAdapter, which is given the
     * screen width and card margin.
     */
    final class QuickHolder extends ColumnHolder {
        SubjectAdapter adapter;
        TableLayout table;
        HeightAtMostListView listView;

        public QuickHolder(View convertView) {
            if (convertView == null) {
                View conv = LayoutInflater.from(DiscoveryAdapter.this.context).inflate(R.layout.layout_config_quick, null, true);
                this.listView = (HeightAtMostListView) conv.findViewById(R.id.lv_data);
                this.adapter = new SubjectAdapter(DiscoveryAdapter.this.context, DiscoveryAdapter.this.screenWidth, DiscoveryAdapter.this.cardMarginHorizontal);
                this.table = (TableLayout) conv.findViewById(R.id.tl_data);
                this.table.setColumns(1);
                conv.setTag(this);
                convertView = conv;
            } else {
                QuickHolder holder = (QuickHolder) convertView.getTag();
                this.table = holder.table;
                this.adapter = (SubjectAdapter) this.table.getAdapter();
                DiscoveryAdapter.this.removeHolder(holder);
            }
            this.itemView = convertView;
        }

        /**
         * Releases the image of each cell the table currently holds.
         */
        @Override
        public final void recycle() {
            int count = this.table.getChildCount();
            for (int i = 0; i < count; i++) {
                SubjectAdapter.recycleImage(this.table.getChildAt(i));
            }
        }
    }

    final class QuickTableHolder extends ColumnHolder {
        RankAdapter adapter;
        TableLayout table;

        /**
         * Holder for rank rows in a single-column table. It tags the view with the table, not with
         * itself, so it is never registered and keeps the default no-op recycle.
         */
        public QuickTableHolder(View convertView) {
            if (convertView == null) {
                View conv = LayoutInflater.from(DiscoveryAdapter.this.context).inflate(R.layout.layout_config_quick, null, true);
                this.adapter = new RankAdapter(DiscoveryAdapter.this.context);
                this.table = (TableLayout) conv.findViewById(R.id.tl_data);
                this.table.setColumns(1);
                conv.setTag(this.table);
                convertView = conv;
            } else {
                this.table = (TableLayout) convertView.getTag();
                this.adapter = (RankAdapter) this.table.getAdapter();
            }
            this.itemView = convertView;
        }
    }

    /**
     * Holder for list-style common rows: a single-column table filled by RecommendListAdapter.
     */
    final class RecommendListHolder extends ColumnHolder {
        TableLayout table;
        RecommendListAdapter adapter;

        public RecommendListHolder(View convertView) {
            if (convertView == null) {
                View conv = LayoutInflater.from(DiscoveryAdapter.this.context).inflate(R.layout.layout_config_recommend_list, null, true);
                this.table = (TableLayout) conv.findViewById(R.id.tl_data);
                this.adapter = new RecommendListAdapter(DiscoveryAdapter.this.context);
                this.table.setColumns(1);
                conv.setTag(this);
                convertView = conv;
            } else {
                RecommendListHolder holder = (RecommendListHolder) convertView.getTag();
                this.table = holder.table;
                this.adapter = (RecommendListAdapter) this.table.getAdapter();
                DiscoveryAdapter.this.removeHolder(holder);
            }
            this.itemView = convertView;
        }

        /**
         * Releases the image of each cell through the adapter's releaseImage.
         */
        @Override
        public final void recycle() {
            int count = this.table.getChildCount();
            for (int i = 0; i < count; i++) {
                RecommendListAdapter.releaseImage(this.table.getChildAt(i));
            }
        }
    }

    final class SlideHolder extends ColumnHolder {
        SlideAdapter adapter;
        HeightAtMostRecyclerView recyclerView;
        LinearLayoutManager layoutManager;

        /**
         * Holder for fm_slides rows: a horizontal recycler view with a custom layout manager and
         * right spacing between items. The recycler view is stored in the tag, so this holder is
         * never registered.
         */
        public SlideHolder(View convertView) {
            if (convertView == null) {
                View conv = LayoutInflater.from(DiscoveryAdapter.this.context).inflate(R.layout.layout_config_slide, null, true);
                this.recyclerView = (HeightAtMostRecyclerView) conv.findViewById(R.id.rv_data);
                this.layoutManager = new SyLayoutManager(DiscoveryAdapter.this.context);
                this.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                this.recyclerView.setLayoutManager(this.layoutManager);
                // The spacing equals itemMargin and is added only once, when the layout is
                // inflated; a reused view keeps it, so decorations do not pile up.
                SpaceItemDecoration dec = new SpaceItemDecoration();
                dec.rightSpace = DiscoveryAdapter.this.itemMargin;
                this.recyclerView.addItemDecoration(dec);
                this.adapter = new SlideAdapter(DiscoveryAdapter.this.context);
                this.recyclerView.setAdapter(this.adapter);
                conv.setTag(this.recyclerView);
                convertView = conv;
            } else {
                this.recyclerView = (HeightAtMostRecyclerView) convertView.getTag();
                this.adapter = (SlideAdapter) this.recyclerView.getAdapter();
            }
            this.itemView = convertView;
        }
    }

    final class ThreeColumnHolder extends ColumnHolder {
        ThreeColumnAdapter adapter;
        TableLayout table;

        /**
         * Three-column grid for three-col common rows. Its adapter gets the screen width, item
         * margin and card margin to size the cells.
         */
        public ThreeColumnHolder(View convertView) {
            if (convertView == null) {
                View conv = LayoutInflater.from(DiscoveryAdapter.this.context).inflate(R.layout.layout_config_base_column, null, true);
                this.adapter = new ThreeColumnAdapter(DiscoveryAdapter.this.context, DiscoveryAdapter.this.screenWidth, DiscoveryAdapter.this.itemMargin, DiscoveryAdapter.this.cardMarginHorizontal);
                this.table = (TableLayout) conv.findViewById(R.id.tl_data);
                this.table.setColumns(3);
                conv.setTag(this);
                convertView = conv;
            } else {
                ThreeColumnHolder holder = (ThreeColumnHolder) convertView.getTag();
                this.table = holder.table;
                this.adapter = (ThreeColumnAdapter) this.table.getAdapter();
                DiscoveryAdapter.this.removeHolder(holder);
            }
            this.itemView = convertView;
        }

        /**
         * Releases the image of each cell the table currently holds.
         */
        @Override
        public final void recycle() {
            int count = this.table.getChildCount();
            for (int i = 0; i < count; i++) {
                ThreeColumnAdapter.recycleImage(this.table.getChildAt(i));
            }
        }
    }

    final class TwoColumnHolder extends ColumnHolder {
        TwoColumnAdapter adapter;
        TableLayout table;

        /**
         * Two-column grid for two-col common rows. Built the same way as the three-column holder,
         * with two table columns and TwoColumnAdapter.
         */
        public TwoColumnHolder(View convertView) {
            if (convertView == null) {
                View conv = LayoutInflater.from(DiscoveryAdapter.this.context).inflate(R.layout.layout_config_base_column, null, true);
                this.adapter = new TwoColumnAdapter(DiscoveryAdapter.this.context, DiscoveryAdapter.this.screenWidth, DiscoveryAdapter.this.itemMargin, DiscoveryAdapter.this.cardMarginHorizontal);
                this.table = (TableLayout) conv.findViewById(R.id.tl_data);
                this.table.setColumns(2);
                conv.setTag(this);
                convertView = conv;
            } else {
                TwoColumnHolder holder = (TwoColumnHolder) convertView.getTag();
                this.table = holder.table;
                this.adapter = (TwoColumnAdapter) this.table.getAdapter();
                DiscoveryAdapter.this.removeHolder(holder);
            }
            this.itemView = convertView;
        }

        /**
         * Releases the image of each cell the table currently holds.
         */
        @Override
        public final void recycle() {
            int count = this.table.getChildCount();
            for (int i = 0; i < count; i++) {
                TwoColumnAdapter.recycleImage(this.table.getChildAt(i));
            }
        }
    }

    /**
     * Base of all row holders. itemView is what getView returns, so every subclass constructor
     * must set it.
     */
    public abstract class BaseHolder {
        View itemView;
        final DiscoveryAdapter discoveryAdapter = DiscoveryAdapter.this;

        /**
         * No-op by default. Holders that load images override it, and recycleHolders calls it only
         * for holders that are in the registry.
         */
        public void recycle() {
        }
    }

    /**
     * Grid holder for radio rows of four (view type 16); only the column count differs from the
     * base.
     */
    final class ColumnGridFourHolder extends BaseColumnHolder {
        public ColumnGridFourHolder(View convertView) {
            super(convertView);
        }

        @Override
        protected final void setColumnCount(TableLayout table) {
            table.setColumns(4);
        }
    }

    /**
     * Grid holder for radio rows of three (view type 15). Its count of three is the same as the
     * base default, set again explicitly.
     */
    final class ColumnGridThreeHolder extends BaseColumnHolder {
        public ColumnGridThreeHolder(View convertView) {
            super(convertView);
        }

        @Override
        protected final void setColumnCount(TableLayout table) {
            table.setColumns(3);
        }
    }
}
