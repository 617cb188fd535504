/*
 * Adapts ApiCallback events to the fetcher's PodcastLoadListener, passing the fetcher's page along
 * with cache and network results. Each forward is skipped when no listener is set. The page is
 * read when each event fires, not when the request starts, so changing it mid-request changes what
 * the listener sees.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

/**
 * 网络回调代理
 *
 */
final class MorePodcastCallbackDelegate extends ApiCallback {

    private final MorePodcastActivity.PodcastFetcher loader;

    MorePodcastCallbackDelegate(MorePodcastActivity.PodcastFetcher podcastFetcher) {
        this.loader = podcastFetcher;
    }

    @Override
    public final void onCacheLoaded(ApiResponse response) {
        if (this.loader.listener != null) {
            this.loader.listener.onCacheLoaded(this.loader.page, response);
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (this.loader.listener != null) {
            this.loader.listener.onLoaded(this.loader.page, response);
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
        if (this.loader.listener != null) {
            this.loader.listener.onNetworkError();
        }
    }

    @Override
    public final void onFinish(ApiResponse response) {
        // The base onFinish runs before the listener is told that the load ended.
        super.onFinish(response);
        if (this.loader.listener != null) {
            this.loader.listener.onLoadFinished();
        }
    }
}
