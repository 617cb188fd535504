/*
 * Handles the recommended-podcaster response for the followed screen. It stores the full list and
 * the rank id on the activity, keeps the subset returned by keepRandomFive in podcastList for
 * display, and attaches the item click listener. Unless the activity is finishing or destroyed,
 * onFinish hides the state view and the followed list and shows the empty and recommendation
 * views.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model2.FocusedRecommendData;

/**
 * 推荐主播回调
 */
final class MyFocusedResultCallback extends ApiCallback {

    /**
     * Package-visible so MyFocusedItemClickListener can reach the activity through this callback.
     */
    final MyFocusedActivity activity;

    MyFocusedResultCallback(MyFocusedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse arg0) {
        if (activity.isFinishingOrDestroyed()) {
            return;
        }
        if (arg0 == null) {
            return;
        }
        FocusedRecommendData data = (FocusedRecommendData) arg0.getData();
        if (data != null) {
            // focusedPodcasters keeps the full list, and podcastList holds the subset that item
            // clicks index.
            activity.rankId = data.getRank_id();
            activity.focusedPodcasters = data.getPodCastHotEntityList();
            activity.podcastList = MyFocusedActivity.keepRandomFive(activity.focusedPodcasters);
            activity.recommendAdapter.notifyDataSetChanged();
            // A new click listener is attached on each success.
            activity.recommendList.setOnItemClickListener(new MyFocusedItemClickListener(this));
        }

    }

    @Override
    public final void onFailure(ApiResponse arg0) {
        if (activity.isFinishingOrDestroyed()) {
            return;
        }
        activity.stateView.showEmpty();
        activity.emptyView.setVisibility(View.GONE);
        activity.focusLayout.setVisibility(View.GONE);
        activity.focusList.setVisibility(View.GONE);
        activity.recommendList.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onFinish(ApiResponse arg0) {
        if (activity.isFinishingOrDestroyed()) {
            return;
        }
        super.onFinish(arg0);
        // Shows the empty and recommendation views in place of the followed list.
        activity.stateView.hideLayout();
        activity.focusList.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.VISIBLE);
        activity.focusLayout.setVisibility(View.VISIBLE);
        activity.recommendList.setVisibility(View.VISIBLE);
    }

}
