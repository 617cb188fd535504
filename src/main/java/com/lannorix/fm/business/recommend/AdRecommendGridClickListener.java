/*
 * Behaves the same as AdRecommendClickListener: a tapped item is opened and recorded through its
 * ColumnViewBuilder, and items carrying ad data also trigger an ad event report through AdUtils.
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
final class AdRecommendGridClickListener implements AdapterView.OnItemClickListener {

    final ColumnViewBuilder owner;

    AdRecommendGridClickListener(ColumnViewBuilder columnViewBuilder) {
        owner = columnViewBuilder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes owner.recommends directly, so the adapter must present items in
        // that list's order.
        HomeRecommend recommend = owner.recommends.get(position);
        owner.openRecommend(recommend);
        owner.recordItemClick(position);
        if(recommend.is_adInfo()) {
            // 点击广告
            AdInfo adInfo = AdUtils.fromRecommend(recommend);
            AdUtils.reportAdEvent(owner.context, adInfo, 2);
        }
    }
}
