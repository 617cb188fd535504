/*
 * Merges up to three ads from an ad response into the activity's recommendation list, then
 * refreshes both adapters. The ads are stored on the activity only when none are held yet, so a
 * later response leaves the list alone once ads are present. Each ad is converted with
 * toHomeRecommend and inserted at index 2, 5 or 8, and each insert happens only if the list is
 * long enough at that moment. Failures are ignored.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.HomeRecommend;

import java.util.ArrayList;

/**
 * 广告callback
 *
 */
final class MoreListSubjectAdCallback extends ApiCallback {

    /**
     * Activity whose adInfos, recommendList and adapters this callback reads and changes.
     */
    private final MoreListSubjectActivity activity;

    MoreListSubjectAdCallback(MoreListSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // True when ads from an earlier response are already held; in that case the response data
        // is never read.
        boolean adsInserted = activity.adInfos != null && !activity.adInfos.isEmpty();
        if (!adsInserted) {
            activity.adInfos = (ArrayList<AdInfo>) response.getData();
        }
        if (adsInserted) {
            // Ads from an earlier response are already in the list.
        } else if (activity.adInfos.size() == 1) {
            HomeRecommend first = MoreListSubjectActivity.toHomeRecommend(activity.adInfos.get(0));
            if (activity.recommendList.size() >= 3) {
                activity.recommendList.add(2, first);
            }
        } else if (activity.adInfos.size() == 2) {
            HomeRecommend first = MoreListSubjectActivity.toHomeRecommend(activity.adInfos.get(0));
            HomeRecommend second = MoreListSubjectActivity.toHomeRecommend(activity.adInfos.get(1));
            if (activity.recommendList.size() >= 3) {
                // The size checks see the list after earlier inserts. With 5 items, the second ad
                // goes in at 2 and makes 6 items, so the first ad still goes in at 5, after four
                // original items.
                activity.recommendList.add(2, second);
            }
            if (activity.recommendList.size() >= 6) {
                activity.recommendList.add(5, first);
            }
        } else if (activity.adInfos.size() >= 3) {
            HomeRecommend first = MoreListSubjectActivity.toHomeRecommend(activity.adInfos.get(0));
            HomeRecommend second = MoreListSubjectActivity.toHomeRecommend(activity.adInfos.get(1));
            HomeRecommend third = MoreListSubjectActivity.toHomeRecommend(activity.adInfos.get(2));
            if (activity.recommendList.size() >= 3) {
                // Ads go in reverse order: the third ad at 2, the second at 5 and the first at 8,
                // so the first ad ends up lowest in the list.
                activity.recommendList.add(2, third);
            }
            if (activity.recommendList.size() >= 6) {
                activity.recommendList.add(5, second);
            }
            if (activity.recommendList.size() >= 9) {
                activity.recommendList.add(8, first);
            }
        }

        // Both adapters are notified even when nothing was inserted.
        activity.subjectAdapter.notifyDataSetChanged();
        activity.adapter.notifyDataSetChanged();
        // The merged list is handed over with the ratio the adapter already has.
        activity.adapter.setData(activity.recommendList, activity.adapter.getRatio());
    }

    @Override
    public final void onFailure(ApiResponse response) {
    }
}
