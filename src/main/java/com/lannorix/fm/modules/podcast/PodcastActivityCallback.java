/*
 * Installs the tag list for the podcast activity from an API response, whether it comes from the
 * network or the cache. onSuccess and onCache run the same steps: drop the old tags, take the
 * response data as the new list, handle a selected tag id of -11, pass the tags to applyTags and
 * hide the empty view. onFinish then chooses between showing the content layout and showing the
 * empty state.
 */
package com.lannorix.fm.modules.podcast;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

import java.util.ArrayList;

/** Tag载入回调 */
final class PodcastActivityCallback extends ApiCallback {
    final PodcastActivity activity;

    PodcastActivityCallback(PodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        super.onSuccess(response);
        if (this.activity.tags != null) this.activity.tags.clear();
        //noinspection unchecked
        this.activity.tags = (ArrayList) response.getData();
        // When selectedTagId is -11, it is reset and tab 1 is selected before the tags are
        // applied.
        if (this.activity.selectedTagId == -11) {
            PodcastActivity.resetSelectedTagId(this.activity);
            this.activity.tabLayout.setCurrentTab(1);
        }
        PodcastActivity.applyTags(this.activity, this.activity.tags);
        this.activity.emptyView.hideLayout();
    }

    @Override
    public void onCache(ApiResponse response) {
        if (this.activity.tags != null) this.activity.tags.clear();
        //noinspection unchecked
        this.activity.tags = (ArrayList) response.getData();
        if (this.activity.selectedTagId == -11) {
            PodcastActivity.resetSelectedTagId(this.activity);
            this.activity.tabLayout.setCurrentTab(1);
        }
        PodcastActivity.applyTags(this.activity, this.activity.tags);
        this.activity.emptyView.hideLayout();
    }

    @Override
    public void onFailure(ApiResponse response) {
    }

    @Override
    public void onFinish(ApiResponse response) {
        super.onFinish(response);
        this.activity.contentLayout2.setVisibility(View.VISIBLE);
        // With null or zero tags, the content layout just made visible is hidden again and the
        // empty state is shown.
        if(activity.tags == null || activity.tags.size() == 0){
        	activity.contentLayout2.setVisibility(View.GONE);
            activity.emptyView.showEmpty();
        }
        else{
        	this.activity.emptyView.hideLayout();
        }
        
    }
}
