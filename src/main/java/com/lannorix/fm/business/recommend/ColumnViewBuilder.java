/*
 * Builds the view for one home-page column from its recommendations. createView picks a list or a
 * grid from the column type and the layout type, pairs it with an adapter and an image ratio, and
 * attaches a click listener created from this builder. openRecommend routes a recommendation's
 * link, and recordItemClick logs a statistics event whose page and name depend on adapterType.
 * ColumnItemClickListener reads the package-visible fields and calls both helpers.
 */
package com.lannorix.fm.business.recommend;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.adapters.ColumnAdapter;
import com.lannorix.fm.adapters.HomePageColumnAdapter;
import com.lannorix.fm.adapters.HomePageListAdapter;
import com.lannorix.fm.adapters.SubjectColumnAdapter;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.util.TimeFormatter;
import com.lannorix.fm.common.widget.HeightAtMostGridView;
import com.lannorix.fm.common.widget.HeightAtMostListView;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.lib.util.DeepLinkRouter;

import java.util.List;

/**
 * The builder for creating views in home page based on different layout types
 * (fm_list, fm_one_col, fm_two_col, fm_three_col).
 *
 */
public final class ColumnViewBuilder extends BaseColumnSection {
    Context context;
    Column column;
    List<HomeRecommend> recommends;
    String layoutType;
    /**
     * This stays 0 unless the grid branch of createView sets it from layoutType; list layouts
     * leave it at 0.
     */
    int numColumns = 0;
    /**
     * recordItemClick compares this with ColumnAdapter.ColumnPageType values to choose the
     * statistics page.
     */
    int adapterType;

    /**
     *
     * @param context      context
     * @param column       the column information
     * @param recommends   the list of recommendations
     * @param layoutType   the layout type, such as "fm_list" or "fm_one_col"
     * @param adapterType  type of adapter indicating which page it is
     */
    public ColumnViewBuilder(Context context, Column column, List<HomeRecommend> recommends, String layoutType, int adapterType) {
        this.context = context;
        this.column = column;
        this.recommends = recommends;
        this.layoutType = layoutType;
        this.adapterType = adapterType;
    }

    /**
     * Records the click statistics for the item at the given position.
     */
    void recordItemClick(int position) {
        // Each event name carries the column id and the one-based position passed through
        // TimeFormatter.formatTwoDigits; for example, position 0 in column 12 on the finding page
        // gives "FindingPage_Column_12_Position_" followed by the formatted 1.
        if (adapterType == ColumnAdapter.ColumnPageType.findingPage) {
            StatHelper.recordEvent(context, StatHelper.PageEvent.FindingPage, "FindingPage_Column_" + column.getId() + "_Position_" + TimeFormatter.formatTwoDigits(position + 1));
        } else if (adapterType == ColumnAdapter.ColumnPageType.subChannel) {
            // The sub-channel name also includes the application's default key between the prefix
            // and the column id.
            StatHelper.recordEvent(context, StatHelper.PageEvent.SubChannel, "SubChannel_Category_" + LannoRixApplication.getInstance().getDefaultKey() + "_Column_" + column.getId() +
                            "_Position_" + TimeFormatter.formatTwoDigits(position + 1));
        } else if (adapterType == ColumnAdapter.ColumnPageType.podcast) {
            StatHelper.recordEvent(context, StatHelper.PageEvent.Podcast, "RadioHostPage_Column_" + column.getId() + "_Position_" + TimeFormatter.formatTwoDigits(position + 1));
        } else if (adapterType == ColumnAdapter.ColumnPageType.henan) {
            StatHelper.recordEvent(context, StatHelper.PageEvent.Henan, "HenanHostPage_Column_" + column.getId() + "_Position_" + TimeFormatter.formatTwoDigits(position + 1));
        } else {
            // Any adapterType that matches none of the four page types above is recorded under the
            // Classify page.
            StatHelper.recordEvent(context, StatHelper.PageEvent.Classify, "Classify_Column_" + column.getId() + "_Position_" + TimeFormatter.formatTwoDigits(position + 1));
        }
    }

    /**
     * Opens the link of the given recommendation.
     */
    void openRecommend(HomeRecommend recommend) {
        // Only the href and the title are handed to the router.
        String href = recommend.getHref();
        String title = recommend.getTitle();
        DeepLinkRouter.getInstance();
        DeepLinkRouter.handleDeepLink(context, href, title);
    }

    /**
     * detemines whether to show a listview or a gridview
     */
    public final View createView() {
        AbsListView view;
        // A column of type fm_subject is handled first, whatever layoutType says.
        if (column.getType().equals("fm_subject")) {
            HeightAtMostListView listView = new HeightAtMostListView(context);
            int imageWidth = column.getImageWidth();
            int imageHeight = column.getImageHeight();
            String ratio = null;
            // Each of the three image branches picks the ratio the same way: a single-column
            // column gets 3:1, otherwise equal image width and height give 1:1, and anything else
            // gives 4:3. For example, 2 columns with 300x200 images give 4:3.
            if (column.getColumn() == 1) {
                ratio = "3:1";
            } else if (imageWidth == imageHeight) {
                ratio = "1:1";
            } else {
                ratio = "4:3";
            }
            SubjectColumnAdapter columnAdapter = new SubjectColumnAdapter(context, recommends, ratio);
            // This compares references, which matches because ratio was assigned from the same
            // "3:1" literal above; only the 3:1 case hands the column to the adapter.
            if (ratio == "3:1") {
                columnAdapter.setColumn(column);
            }
            listView.setAdapter(columnAdapter);
            // Subject lists use their own click listener, different from the ones in the other
            // branches.
            listView.setOnItemClickListener(new AdRecommendGridClickListener(this));
            view = listView;
        } else if ("fm_list".equals(layoutType)) {
            HeightAtMostListView listView = new HeightAtMostListView(context);
            // fm_list uses a plain list adapter with no image ratio.
            listView.setAdapter(new HomePageListAdapter(context, recommends));
            listView.setOnItemClickListener(new RecommendClickListener(this));
            view = listView;
        } else if ("fm_one_col".equals(layoutType)) {
            HeightAtMostListView listView = new HeightAtMostListView(context);
            int imageWidth = column.getImageWidth();
            int imageHeight = column.getImageHeight();
            String ratio = null;
            if (column.getColumn() == 1) {
                ratio = "3:1";
            } else if (imageWidth == imageHeight) {
                ratio = "1:1";
            } else {
                ratio = "4:3";
            }
            HomePageColumnAdapter columnAdapter = new HomePageColumnAdapter(context, recommends, ratio);
            if (ratio == "3:1") {
                columnAdapter.setColumn(column);
            }
            listView.setAdapter(columnAdapter);
            listView.setOnItemClickListener(new AdRecommendClickListener(this));
            view = listView;
        } else {
            // Any layout type other than fm_list and fm_one_col, including fm_two_col,
            // fm_three_col and unknown values, becomes a grid with 8dp horizontal spacing and 20dp
            // vertical spacing.
            HeightAtMostGridView gridView = new HeightAtMostGridView(context);
            int imageWidth = column.getImageWidth();
            int imageHeight = column.getImageHeight();
            gridView.setHorizontalSpacing(CommonUtils.dpToPx(8));
            String ratio = null;
            if (column.getColumn() == 1) {
                ratio = "3:1";
            } else if (imageWidth == imageHeight) {
                ratio = "1:1";
            } else {
                ratio = "4:3";
            }
            HomePageColumnAdapter columnAdapter = new HomePageColumnAdapter(context, recommends, ratio);
            if (ratio == "3:1") {
                columnAdapter.setColumn(column);
            }
            gridView.setAdapter(columnAdapter);

            // The column count follows layoutType; an unknown layout type leaves the grid's own
            // column setting unchanged and numColumns at 0.
            if ("fm_one_col".equals(layoutType) || column.getType().equals("fm_subject")) {
                gridView.setNumColumns(1);
                numColumns = 1;
            } else if ("fm_two_col".equals(layoutType)) {
                gridView.setNumColumns(2);
                numColumns = 2;
            } else if ("fm_three_col".equals(layoutType)) {
                gridView.setNumColumns(3);
                numColumns = 3;

                //如果是猜你喜欢
                if (column != null && column.getType().equals("column_style_guess_like")) {
                    columnAdapter.setColumn(column);
                }

            }
            gridView.setVerticalSpacing(CommonUtils.dpToPx(20));
            // Grid clicks go through ColumnItemClickListener, which calls openRecommend and
            // recordItemClick on this builder.
            gridView.setOnItemClickListener(new ColumnItemClickListener(this));
            view = gridView;
        }
        // Each call builds and returns a new view; the only thing kept on the builder is
        // numColumns.
        return view;
    }
}
