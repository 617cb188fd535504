package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Topic;

import java.util.List;

/**
 * A topic with a single album whose id the topic does not carry: its album list is fetched and
 * that album is opened.
 */
final class TopicSingleAlbumCallback extends ApiCallback {
    final TopicListActivity activity;
    final Topic topic;

    TopicSingleAlbumCallback(TopicListActivity activity, Topic topic) {
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        List<Album> albums = (List<Album>) response.getData();
        if (!activity.isFinishing() && albums != null && !albums.isEmpty()) {
            AlbumTrackListActivity.startFromList(activity, albums.get(0));
        }
    }

    @Override
    public final void onFinish(ApiResponse response) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
