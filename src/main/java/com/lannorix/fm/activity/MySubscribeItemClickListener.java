/*
 * Opens the track list for a tapped recommended album. It builds an Album from the rank entry,
 * stores the tapped position in the activity's totalCount, records statistics and starts
 * AlbumTrackListActivity. It reaches the activity through the MySubscribeResultCallback that
 * created it.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model2.AlbumContentRankEntityList;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

/**
 * 推荐item点击监听
 *
 */
final class MySubscribeItemClickListener implements AdapterView.OnItemClickListener {

    private final MySubscribeResultCallback callback;

    MySubscribeItemClickListener(MySubscribeResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        StatHelper.recordEvent(this.callback.activity, StatHelper.PageEvent.MyRSS, "See_Recommendations");
        // Position indexes recommendEntries directly, with no header offset.
        AlbumContentRankEntityList second = this.callback.activity.recommendEntries.get(position);
        Album album = new Album();
        // The album is built from the rank entry: the album id fills both id and subCategoryId,
        // the album's title is the title and the latest content's title the last content.
        album.setLastContent(second.getContent().getTitle());
        album.setTitle(second.getAlbum().getTitle());
        album.setId(second.getAlbum().getId());
        album.setSubCategoryId(second.getAlbum().getId());
        // Counts for new content, plays and subscribers, and the image URL, are copied as the rank
        // entry gives them.
        album.setNewContentNum(second.getAlbum().getContent_num());
        album.setImageUrl(second.getAlbum().getImage_url());
        album.setCount(second.getAlbum().getPlay_num());
        album.setSubscribeCount(second.getAlbum().getSubscribe_num());
        // MySubscribeListCallback.onSuccess reads totalCount to trim subscribedAlbums back to the
        // start of this position's 20-item page.
        this.callback.activity.totalCount = position;

        ArrayList<String> eventList = new ArrayList<String>();
        // The position is logged as position / 2 and position % 2, so position 5 logs 2 and 1.
        eventList.add(position / 2 + "");
        eventList.add(position % 2 + "");
        eventList.add("album");
        eventList.add("" + album.getId());
        StatisticsAgent.onEvent(v.getContext(), "Subscribe page", "album_clik", eventList);

        // The activity is started with the album built above.
        AlbumTrackListActivity.startFromList(this.callback.activity, album);
        album.setUnreadTrackCount(0);
        StatHelper.recordEventParam(this.callback.activity, StatHelper.PageEvent.MyRSS, "Commend", "Commend",
                "Commend");
    }

}
