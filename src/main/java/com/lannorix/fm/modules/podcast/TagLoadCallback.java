/*
 * Forwards the API results for one podcaster page request to the loader's listener and adds the
 * loader's page number to success and finish events. Each event is dropped when no listener is
 * set. The page is read from the holder when the event arrives, not when the request was made.
 */
package com.lannorix.fm.modules.podcast;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

/** 加载回调 */
final class TagLoadCallback extends ApiCallback {
    final TagPodcastFragment.PodcastLoader holder;

    TagLoadCallback(TagPodcastFragment.PodcastLoader holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (this.holder.listener != null) {
            this.holder.listener.onSuccess(this.holder.page, response);
        }
    }

    @Override
    public void onCache(ApiResponse response) {
        if (this.holder.listener != null) {
            this.holder.listener.onCache(response);
        }
    }

    @Override
    public void onFailure(ApiResponse response) {
        if (this.holder.listener != null) {
            this.holder.listener.onFailure();
        }
    }

    @Override
    public void onFinish(ApiResponse response) {
        super.onFinish(response);
        if (this.holder.listener != null) {
            this.holder.listener.onFinish(this.holder.page, response);
        }
    }
}
