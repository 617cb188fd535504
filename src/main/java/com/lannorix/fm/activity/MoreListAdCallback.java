/*
 * Inserts up to three ads into MoreListActivity's recommendation list when ads arrive. The
 * response data is stored in adInfos. If adLoaded is false, prepareAdSlots runs, each ad is
 * converted by adInfoToRecommend, and each goes in at a fixed position only if the list is long
 * enough at that moment. The adapters then get the columns and the updated list. Failures are
 * ignored.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.HomeRecommend;

import java.util.ArrayList;

final class MoreListAdCallback extends ApiCallback {
    final MoreListActivity activity;

    MoreListAdCallback(MoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {

        this.activity.adInfos = (ArrayList)response.getData();
        // When adLoaded is true the new ad list is stored but nothing is inserted.
        if (!this.activity.adLoaded) {
            MoreListActivity.prepareAdSlots(this.activity);
            int adSize = this.activity.adInfos.size();
            if (adSize == 1) {
                HomeRecommend recommend = MoreListActivity.adInfoToRecommend((AdInfo)this.activity.adInfos.get(0));
                if (this.activity.recommendList.size() >= 3) {
                    this.activity.recommendList.add(2, recommend);
                }
            } else if (adSize == 2) {
                HomeRecommend recommend1 = MoreListActivity.adInfoToRecommend((AdInfo)this.activity.adInfos.get(0));
                HomeRecommend recommend2 = MoreListActivity.adInfoToRecommend((AdInfo)this.activity.adInfos.get(1));
                if (this.activity.recommendList.size() >= 3) {
                    this.activity.recommendList.add(2, recommend1);
                }
                if (this.activity.recommendList.size() >= 6) {
                    this.activity.recommendList.add(5, recommend2);
                }
            } else if (adSize >= 3) {
                HomeRecommend recommend3 = MoreListActivity.adInfoToRecommend((AdInfo)this.activity.adInfos.get(0));
                HomeRecommend recommend4 = MoreListActivity.adInfoToRecommend((AdInfo)this.activity.adInfos.get(1));
                HomeRecommend recommend5 = MoreListActivity.adInfoToRecommend((AdInfo)this.activity.adInfos.get(2));
                // Positions 2, 5 and 8 count the ads already inserted. With 7 items, the first ad
                // goes in at 2 (making 8), the second at 5 (making 9), so the third also fits at
                // 8. Ads beyond the third are never placed.
                if (this.activity.recommendList.size() >= 3) {
                    this.activity.recommendList.add(2, recommend3);
                }
                if (this.activity.recommendList.size() >= 6) {
                    this.activity.recommendList.add(5, recommend4);
                }
                if (this.activity.recommendList.size() >= 9) {
                    this.activity.recommendList.add(8, recommend5);
                }
            }
            this.activity.discoveryAdapter.setColumns(this.activity.columnList);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.adapter.setData(this.activity.recommendList, this.activity.adapter.getRatio());
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
    }
}
