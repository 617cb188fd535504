/*
 * Opens the tapped recommendation on the subject list screen and, when that item is an ad, then
 * reports ad event code 2.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.HomeRecommend;

final class MoreListSubjectItemClickListener implements AdapterView.OnItemClickListener {
    final MoreListSubjectActivity activity;

    MoreListSubjectItemClickListener(MoreListSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The pull-to-refresh list puts one header row before the items.
        HomeRecommend clickRecommend = (HomeRecommend)this.activity.recommendList.get(position - 1);
        // Here the item opens before the ad event is reported, the reverse of
        // MoreListItemClickListener. A tap on row 1 opens recommendList.get(0).
        MoreListSubjectActivity.openRecommend(this.activity, clickRecommend);
        if (clickRecommend.is_adInfo()) {
            AdInfo adInfo = AdUtils.fromRecommend(clickRecommend);
            AdUtils.reportAdEvent(this.activity, adInfo, 2);
        }
    }
}
