/*
 * Applies the fetcher's podcast-list results to the activity. Cached pages are appended; network
 * pages replace the list on page 1 and are appended otherwise. The empty view shows a no-podcaster
 * message, a no-network retry prompt, or nothing. Each handler returns early once the activity is
 * finishing, the two data handlers also return on a non-zero code, and onLoadFinished stops the
 * list's pull-to-refresh.
 */
package com.lannorix.fm.activity;

import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Podcaster;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络callback
 *
 */
final class MorePodcastListCallback implements MorePodcastActivity.PodcastFetcher.PodcastLoadListener {

    /**
     * Activity whose podcasters list, adapter, empty view and list view are updated here.
     */
    private final MorePodcastActivity activity;

    MorePodcastListCallback(MorePodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCacheLoaded(int currentPage, ApiResponse response) {
        if (this.activity.isFinishing() || response.getCode() != 0) {
            return;
        }
        List<Podcaster> list = (ArrayList<Podcaster>) response.getData();
        if (list == null) {
            return;
        }
        // Cached data is appended without clearing; a later page-1 network result is what replaces
        // it.
        this.activity.podcasters.addAll(list);
        this.activity.adapter.notifyDataSetChanged();
        // The no-podcaster message is shown only for an empty first page, and any other cached
        // result hides the empty layout.
        if (list.size() == 0 && currentPage == 1) {
            this.activity.emptyView
                    .setEmptyContent(
                            R.drawable.ico_no_broadcastor,
                            this.activity
                                    .getString(R.string.no_tag_podcaster),
                            null);
            this.activity.emptyView.showEmpty();
        } else {
            this.activity.emptyView.hideLayout();
        }
    }

    @Override
    public final void onLoaded(int currentPage, ApiResponse response) {
        if (this.activity.isFinishing() || response.getCode() != 0) {
            return;
        }
        List<Podcaster> list = (ArrayList<Podcaster>) response.getData();
        // A null page, or an empty page after the first, only shows the bottom-of-list toast and
        // returns, leaving the list and the empty view as they were.
        if (list == null || (list.size() <= 0 && currentPage != 1)) {
            Toast.makeText(this.activity,
                    (this.activity.listView.getResources().getString(R.string.pull_to_refresh_bottom)),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Page 1 replaces the whole list, so entries added from the cache are not duplicated.
        if (currentPage == 1) {
            this.activity.podcasters.clear();
            this.activity.podcasters.addAll(list);
            this.activity.adapter.notifyDataSetChanged();
            if (list.size() == 0) {
                this.activity.emptyView.setEmptyContent(R.drawable.ico_no_broadcastor,
                        this.activity.getString(R.string.no_tag_podcaster), null);
                this.activity.emptyView.showEmpty();
            } else {
                this.activity.emptyView.hideLayout();
            }
        } else {
            // Later pages only append, and the empty view is hidden first.
            this.activity.emptyView.hideLayout();
            if (!DisplayUtil.isListEmpty(list)) {
                this.activity.podcasters.addAll(list);
                this.activity.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onNetworkError() {

        if (this.activity.isFinishing()) {
            return;
        }
        // The no-network prompt with its refresh button appears only when nothing is loaded; with
        // data on screen, a failure leaves the list as it is.
        if (this.activity.podcasters == null || this.activity.podcasters.size() == 0) {
            this.activity.emptyView.setEmptyContent(R.drawable.wifi_xhdpi, this.activity
                    .getString(R.string.blank_no_wifi), this.activity
                    .getString(R.string.blank_refresh_btn));
            this.activity.emptyView.showEmpty();
        }
    }

    @Override
    public final void onLoadFinished() {
        if (this.activity.isFinishing()) {
            return;
        }
        // Runs onRefreshComplete() on the list view once a load ends, unless the activity is
        // finishing.
        this.activity.listView.onRefreshComplete();
    }
}
