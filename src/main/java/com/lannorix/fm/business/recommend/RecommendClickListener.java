/*
 * Item-click listener for a ColumnViewBuilder adapter view that opens the recommendation at the
 * tapped position and records the click through the builder, without the ad reporting done by the
 * Ad listeners.
 */
package com.lannorix.fm.business.recommend;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.lib.api2.model.HomeRecommend;

final class RecommendClickListener implements AdapterView.OnItemClickListener{

    final ColumnViewBuilder owner;
    RecommendClickListener(ColumnViewBuilder columnViewBuilder) {owner = columnViewBuilder;}
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        HomeRecommend recommend = owner.recommends.get(position);
        owner.openRecommend(recommend);
        owner.recordItemClick(position);

    }
}
