/*
 * Builds a recommendation list from a ranking response. The rank entries are stored on the
 * activity, and at most the first five become Track objects in the activity's trackList. A new
 * PodcastListAdapter over that list is then set on plainListView. On failure the empty view is
 * shown and both the main list and the empty layout are hidden.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.adapters.PodcastListAdapter;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model2.FavoriteRecommendData;

final class FavoriteRecommendCallback extends ApiCallback {
    final FavoriteActivity activity;

    FavoriteRecommendCallback(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        activity.emptyView.hideLayout();
        FavoriteRecommendData favoriteRecommendData = ((FavoriteRecommendData) response.getData());
        activity.rankList = favoriteRecommendData.getAlbumContentRankEntityList();
        // total is filled from the response's rank id value.
        activity.total = favoriteRecommendData.getRank_id();
        // trackList is cleared first, so each response replaces the recommendations instead of
        // extending them.
        activity.trackList.clear();
        // The list is capped at five: eight ranks give five tracks, three ranks give three. Both
        // loops copy the same fields.
        if (activity.rankList.size() > 5) {
            for (int i = 0; i < 5; i++) {
                // Each Track takes its album id, album title and image from the rank's album, its
                // id and title from its content, and its username and is_v flag from its user.
                Track track = new Track();
                track.setAlbumId(activity.rankList.get(i).getAlbum().getId());
                track.setTitle(activity.rankList.get(i).getContent().getTitle());
                track.setId(activity.rankList.get(i).getContent().getId());
                track.setAlbumTitle(activity.rankList.get(i).getAlbum().getTitle());
                track.setUsername(activity.rankList.get(i).getUser().getUsername());
                track.setIs_v(activity.rankList.get(i).getUser().getIs_v());
                track.setAlbumImageUrl(activity.rankList.get(i).getAlbum().getImage_url());
                activity.trackList.add(track);
            }
        } else {
            for (int i = 0; i < activity.rankList.size(); i++) {
                Track track = new Track();
                track.setAlbumId(activity.rankList.get(i).getAlbum().getId());
                track.setTitle(activity.rankList.get(i).getContent().getTitle());
                track.setId(activity.rankList.get(i).getContent().getId());
                track.setAlbumTitle(activity.rankList.get(i).getAlbum().getTitle());
                track.setUsername(activity.rankList.get(i).getUser().getUsername());
                track.setIs_v(activity.rankList.get(i).getUser().getIs_v());
                track.setAlbumImageUrl(activity.rankList.get(i).getAlbum().getImage_url());
                activity.trackList.add(track);
            }
        }

        // A fresh adapter is created on every success and bound to plainListView, rather than
        // refreshing an earlier one.
        activity.trackAdapter = new PodcastListAdapter(activity, activity.trackList);
        activity.plainListView.setAdapter(activity.trackAdapter);
    }

    @Override
    public void onFailure(ApiResponse response) {
        activity.emptyView.showEmpty();
        activity.listView.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.GONE);
    }
}
