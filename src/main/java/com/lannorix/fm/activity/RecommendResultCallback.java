/*
 * Fills RecommendActivity's recommendation list from an API response, replacing the old entries
 * and refreshing the adapter. Responses that arrive after the activity starts finishing are
 * dropped.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

import java.util.ArrayList;

final class RecommendResultCallback extends ApiCallback {
    final RecommendActivity activity;

    RecommendResultCallback(RecommendActivity act) {
        activity = act;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (!activity.isFinishing()) {
            ArrayList recommends = (ArrayList) response.getData();
            // Null data leaves the previous list and adapter as they were.
            if (recommends != null) {
                activity.recommendList.clear();
                activity.recommendList.addAll(recommends);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
        // A failure changes nothing, whether or not the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
    }
}
