/*
 * Forwards a tap in a ColumnViewBuilder adapter view to that builder's openRecommend and
 * recordItemClick for the recommendation at the tapped position, then reports an ad event when the
 * item carries ad data.
 */
package com.lannorix.fm.business.recommend;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.HomeRecommend;

/**
 * Widget 内广告点击监听器
 * @用途增加广告相关的处理逻辑
 *
 */
final class AdRecommendClickListener implements AdapterView.OnItemClickListener {
    final ColumnViewBuilder owner;
    
    AdRecommendClickListener(ColumnViewBuilder columnViewBuilder) {owner = columnViewBuilder;}
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HomeRecommend recommend = owner.recommends.get(position);
        owner.openRecommend(recommend);
        owner.recordItemClick(position);
        // Non-ad items stop once the click is recorded; ad items are also converted to an AdInfo
        // before reporting.
        if (recommend.is_adInfo()) {
            AdInfo adInfo = AdUtils.fromRecommend(recommend);
            // 点击广告
            AdUtils.reportAdEvent(owner.context, adInfo, 2);
        }
    }
}
