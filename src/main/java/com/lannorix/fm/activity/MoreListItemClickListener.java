/*
 * Opens the tapped recommendation on the more-list screen, first reporting ad event code 2 when
 * the item is an ad.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.HomeRecommend;

final class MoreListItemClickListener implements AdapterView.OnItemClickListener {
    final MoreListActivity activity;

    MoreListItemClickListener(MoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position is shifted by one because row 0 of the list is not an item; tapping row 3 opens
        // recommendList.get(2).
        HomeRecommend clickRecommend = (HomeRecommend)this.activity.recommendList.get(position - 1);
        if (clickRecommend.is_adInfo()) {
            AdInfo adInfo = AdUtils.fromRecommend(clickRecommend);
            AdUtils.reportAdEvent(this.activity, adInfo, 2);
        }
        MoreListActivity.openRecommend(this.activity, clickRecommend);
    }
}
