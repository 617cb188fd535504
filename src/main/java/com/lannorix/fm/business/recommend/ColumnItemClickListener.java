/*
 * Handles a tap on a grid item. It looks up the tapped recommendation by position in the builder's
 * list, opens its link through the builder, and then records the click statistic for that same
 * position.
 */
package com.lannorix.fm.business.recommend;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.lib.api2.model.HomeRecommend;

/**
 * Item click listener for the grid column view.
 *
 */
final class ColumnItemClickListener implements AdapterView.OnItemClickListener {
    final ColumnViewBuilder builder;

    ColumnItemClickListener(ColumnViewBuilder columnViewBuilder){
        this.builder = columnViewBuilder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as the list index, with no header offset.
        HomeRecommend recommend = builder.recommends.get(position);
        builder.openRecommend(recommend);
        builder.recordItemClick(position);
    }
}
