/*
 * Handles a tap on a cell of a three-column ranking grid: it takes the HomeRecommend at the tapped
 * index from the holder's column data, logs a rankingList/threeColumnClicked statistics event,
 * then passes the item's link and title to the deep-link router.
 */
package com.lannorix.fm.adapters;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.util.DeepLinkRouter;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

final class ThreeColumnItemClickListener implements AdapterView.OnItemClickListener {
    final RankColumnAdapter.HotTankGridHolder section;

    ThreeColumnItemClickListener(RankColumnAdapter.HotTankGridHolder section) {
        this.section = section;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        HomeRecommend item = section.column.getDataList().get(index);

        ArrayList<String> ids = new ArrayList<String>();
        // The id is sent with a prefix, e.g. id 7 gives "sectionId:7".
        ids.add("sectionId:" + item.getId());
        StatisticsAgent.onEvent(section.adapter.context, "rankingList", "threeColumnClicked", ids);

        DeepLinkRouter.getInstance().handleDeepLink(section.adapter.context, item.getHref(), item.getTitle());
    }
}
