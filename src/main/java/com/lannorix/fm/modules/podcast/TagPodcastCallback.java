/*
 * Applies the podcaster pages loaded for a tag to the tag fragment's list. onSuccess and onCache
 * store the response data in loadedPodcasters. onSuccess also shows page 1 at once, either
 * replacing the rows or showing the no-podcaster empty state, while later pages wait for onFinish.
 * onFinish applies the stored list again, replacing the rows for page 1 and appending them for
 * other pages. It then stops the pull spinner and shows a toast when a page comes back empty while
 * rows already exist. onFailure shows the no-network empty state only when no rows are loaded.
 */
package com.lannorix.fm.modules.podcast;

import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.lib.api2.ApiResponse;

import java.util.ArrayList;

final class TagPodcastCallback implements TagPodcastFragment.PodcastLoader.PodcastLoadListener {
    final TagPodcastFragment fragment;

    TagPodcastCallback(TagPodcastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int page, ApiResponse response) {
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing() || !this.fragment.isAdded()) {
            return;
        }
        if (response.getCode() == 0) {
            //noinspection unchecked
            this.fragment.loadedPodcasters = (ArrayList) response.getData();
            if (this.fragment.loadedPodcasters != null) {
                // Page 1 is applied here and again in onFinish, and replacing the rows twice with
                // the same list gives the same result.
                if (page == 1) {
                    this.fragment.podcasters.clear();
                    this.fragment.podcasters.addAll(this.fragment.loadedPodcasters);
                    this.fragment.adapter.setPodcasters(this.fragment.podcasters);
                    if (this.fragment.loadedPodcasters.size() == 0 && this.fragment.isAdded()) {
                        this.fragment.emptyView.setEmptyContent(R.drawable.ico_no_broadcastor, this.fragment.getString(R.string.no_tag_podcaster), null);
                        this.fragment.emptyView.showEmpty();
                        return;
                    }
                    this.fragment.emptyView.hideLayout();
                    return;
                }
                // Later pages are appended to the rows once, in onFinish.
                this.fragment.emptyView.hideLayout();
            }
        }
    }

    @Override
    public void onCache(ApiResponse response) {
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing() || !this.fragment.isAdded()) {
            return;
        }
        // Cached data is only stored here and reaches the rows when onFinish applies
        // loadedPodcasters.
        if (response.getCode() == 0) {
            //noinspection unchecked
            this.fragment.loadedPodcasters = (ArrayList) response.getData();
        }
    }

    @Override
    public void onFailure() {
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing() || !this.fragment.isAdded()) {
            return;
        }
        // Rows already on screen stay visible after a failed load. Only an empty list switches to
        // the no-network view with its refresh button.
        if (this.fragment.podcasters == null || this.fragment.podcasters.size() == 0) {
            this.fragment.emptyView.setEmptyContent(R.drawable.wifi_xhdpi, this.fragment.getString(R.string.blank_no_wifi), this.fragment.getString(R.string.blank_refresh_btn));
            this.fragment.emptyView.showEmpty();
        }
    }

    @Override
    public void onFinish(int page, ApiResponse response) {
        // Nothing is applied unless the fragment is active and the device is online; the pull
        // spinner stops in any case while the fragment is active.
        if (!this.fragment.isActive()) {
            return;
        }
        if (TagPodcastFragment.isUserLoggedIn() && this.fragment.loadedPodcasters != null) {
            // Example: with 20 rows shown and page 2 bringing 20 more, the else branch appends
            // them to give 40 rows. A page-1 load resets the rows to only the new list.
            if (page == 1) {
                this.fragment.podcasters.clear();
                this.fragment.podcasters.addAll(this.fragment.loadedPodcasters);
                this.fragment.adapter.setPodcasters(this.fragment.podcasters);
                if (this.fragment.loadedPodcasters.size() == 0 && this.fragment.isAdded()) {
                    this.fragment.emptyView.setEmptyContent(R.drawable.ico_no_broadcastor, this.fragment.getString(R.string.no_tag_podcaster), null);
                    this.fragment.emptyView.showEmpty();
                } else {
                    this.fragment.emptyView.hideLayout();
                }
            } else {
                this.fragment.emptyView.hideLayout();
                this.fragment.podcasters.addAll(this.fragment.loadedPodcasters);
                this.fragment.adapter.setPodcasters(this.fragment.podcasters);
            }
        }
        this.fragment.listView.onRefreshComplete();
        // The toast fires only when a code-0 response carries an empty data list while the
        // fragment still holds rows.
        if (response != null && response.getCode() == 0 && DisplayUtil.isListEmpty((ArrayList) response.getData()) && !DisplayUtil.isListEmpty(this.fragment.podcasters)) {
            Toast.makeText(this.fragment.listView.getContext(),
                    this.fragment.listView.getResources().getString(R.string.pull_to_refresh_bottom),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
