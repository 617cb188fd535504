/*
 * Builds one recommendation column's view, choosing by style: a horizontal BoardAdapter list, a
 * PodcastColumnAdapter grid, a horizontal GridSlidesAdapter list, or a vertical RankAdapter list
 * for any other style. Every click listener holds this section and reads its context, column,
 * recommends and sectionType. Each RecyclerView branch also adds a scroll listener that writes the
 * first attached child's position and left edge into LannoRixApplication statics, then scrolls to
 * those statics before returning; ColumnItemDecoration pads items by column type.
 */
package com.lannorix.fm.business.recommend;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.adapters.BoardAdapter;
import com.lannorix.fm.adapters.PodcastColumnAdapter;
import com.lannorix.fm.common.widget.HeightAtMostGridView;
import com.lannorix.fm.common.widget.HeightAtMostRecyclerView;
import com.lannorix.fm.common.widget.SyLayoutManager;
import com.lannorix.fm.modules.home.discovery.GridSlidesAdapter;
import com.lannorix.fm.modules.home.discovery.RankAdapter;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.util.CommonUtils;

import java.util.List;

public final class ColumnSectionView extends BaseColumnSection {

    /**
     * Column metadata: its id goes into analytics labels, its getColumn value sets the grid column
     * count, and its getType drives ColumnItemDecoration.
     */
    Column column;

    Context context;
    /**
     * Stored as passed in, without a copy; the click listeners index this same list by tapped
     * position.
     */
    List<HomeRecommend> recommends;
    /**
     * Compared by the click listeners against ColumnAdapter.ColumnPageType constants to choose the
     * analytics event.
     */
    int sectionType;
    /**
     * Selects the branch in createView; the literal is compared first, so a null or unrecognised
     * value falls to the vertical rank list.
     */
    String style;

    /**
     * Captured at construction from recommends.size(); later changes to the list do not update it.
     */
    private int itemCount = 0;

    public ColumnSectionView(Context context, Column column,
                             List<HomeRecommend> recommends, String style, int sectionType) {
        this.context = context;
        this.recommends = recommends;
        this.column = column;
        this.sectionType = sectionType;
        this.itemCount = recommends.size();
        this.style = style;
    }

    public View createView() {
        View view;
        if ("column_style_board_coast".equals(style)) {

            HeightAtMostRecyclerView recyclerView = new HeightAtMostRecyclerView(this.context);
            view = recyclerView;
            SyLayoutManager linearLayoutManager =
                    new SyLayoutManager(this.context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new ColumnItemDecoration());
            final BoardAdapter boardAdapter = new BoardAdapter(context, recommends);
            recyclerView.setAdapter(boardAdapter);
            boardAdapter.setClickListener(new ColumnAdapterItemListener(this));
            recyclerView.addOnScrollListener(
                    new ColumnScrollListener(this, linearLayoutManager));

            // This passes in the values the scroll listeners last stored in LannoRixApplication.
            // Those statics are shared by every column, so whichever list scrolled last decides
            // them.
            linearLayoutManager.scrollToPositionWithOffset(LannoRixApplication.slideScrollPosition, LannoRixApplication.slideScrollOffset);
        } else if ("fm_radio". // 支持集合可以显示3个或者4个,根据接口设置
                equals(style)) {
            // The radio style uses a grid rather than a RecyclerView, so it gets no scroll
            // listener, no item decoration and no scroll restore.
            HeightAtMostGridView listView = new HeightAtMostGridView(this.context);
            view = listView;
            if(!TextUtils.isEmpty(""+column.getColumn())) {
                // Column count rule: getColumn of 1 to 3 gives 3 columns, 4 or more gives 4, and 0
                // or a negative value leaves the grid's own default.
                if(column.getColumn() > 0 && column.getColumn() <= 3) {
                    listView.setNumColumns(3);
                } else if (column.getColumn() >= 4) {
                    listView.setNumColumns(4);
                }
            }
            PodcastColumnAdapter podcastColumnAdapter = new PodcastColumnAdapter(context, recommends);
            podcastColumnAdapter.setColumn(column);
            // Vertical spacing is set only above four items: five items get 20dp between rows,
            // while four items keep the grid default.
            if(recommends.size() > 4) {
                listView.setVerticalSpacing(CommonUtils.dpToPx(20.0F));
            }
            listView.setAdapter(podcastColumnAdapter);
            listView.setHorizontalSpacing(CommonUtils.dpToPx(15.0F));
            listView.setOnItemClickListener(new RadioGridClickListener(this));
        } else if ("fm_slides". // 专辑横向显示
                equals(style)) {
            // Slides style: same horizontal setup as the board branch, but with GridSlidesAdapter,
            // which also receives the column, and the slides click and scroll listeners.
            final HeightAtMostRecyclerView recyclerView = new HeightAtMostRecyclerView(this.context);
            view = recyclerView;
            final SyLayoutManager linearLayoutManager =
                    new SyLayoutManager(this.context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new ColumnItemDecoration());
            final GridSlidesAdapter gridSlideAdapter = new GridSlidesAdapter(context, recommends, column);
            recyclerView.setAdapter(gridSlideAdapter);
            gridSlideAdapter.setClickListener(new SlidesItemListener(this));
            recyclerView.addOnScrollListener(new SlidesScrollListener(this, linearLayoutManager));

            linearLayoutManager.scrollToPositionWithOffset(LannoRixApplication.slideScrollPosition, LannoRixApplication.slideScrollOffset);
        } else {
            final HeightAtMostRecyclerView recyclerView = new HeightAtMostRecyclerView(this.context);
            view = recyclerView;
            final SyLayoutManager linearLayoutManager =
                    new SyLayoutManager(this.context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new ColumnItemDecoration());
            final RankAdapter rankAdapter = new RankAdapter(context, recommends);
            recyclerView.setAdapter(rankAdapter);
            rankAdapter.setClickListener(new DiscoveryItemListener(this));
            recyclerView.addOnScrollListener(new DiscoveryScrollListener(this, linearLayoutManager));

            linearLayoutManager.scrollToPositionWithOffset(LannoRixApplication.slideScrollPosition, LannoRixApplication.slideScrollOffset);
        }
        return view;
    }

    /**
     * Inner, non-static class, so it can read the enclosing section's recommends, column and
     * context when measuring each item.
     */
    public final class ColumnItemDecoration extends RecyclerView.ItemDecoration {

        int spacing = CommonUtils.dpToPx(15.0F);

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int count = recommends.size();
            int index = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            // Branches on column.getType(), not on the style used by createView, so the padding
            // follows the column's type string.
            if ("column_style_board_coast".equals(column.getType())) {
                if (index == count - 1) { // 最后，添加padding
                    // The last board item gets right padding: 15dp (spacing) with more than four
                    // items, 20dp with four or fewer. For example, with 6 items, item 5 is padded
                    // by 15dp.
                    if (count > 4) {
                        outRect.right = spacing;
                    } else {
                        outRect.right = CommonUtils
                                .dpToPx(20.0F);
                    }
                }
            } else if ("fm_radio"
                    .equals(column.getType())) {
                // This branch changes no side of outRect, so radio-typed items keep zero offsets.
                if (index == count - 1) {
                    if(count == 3) {
                        int width = context
                                .getResources().getDisplayMetrics().widthPixels;
                        int picWidth = CommonUtils
                                .dpToPx(52.0F);
                    } else {
                        int width = context
                                .getResources().getDisplayMetrics().widthPixels;
                        int picWidth = CommonUtils
                                .dpToPx(52.0F);
                    }
                }
            } else if ("fm_slides"
                    .equals(column.getType())) {
                // Every slides item, not only the last, gets 15dp of right padding, which spaces
                // items apart in the horizontal list.
                outRect.right = CommonUtils.dpToPx(15.0F);
            } else if ("fm_homepageRanks"
                    .equals(column.getType())) {

            }
        }
    }
}
