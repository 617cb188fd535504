/*
 * Handles taps on the recommended podcaster list. It records statistics, stores the tapped
 * position in the activity's itemCount and opens that podcaster's home page. It reaches the
 * activity through the MyFocusedResultCallback that created it.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model2.PodCastHotEntityList;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

/**
 * 推荐item点击监听
 *
 */
final class MyFocusedItemClickListener implements AdapterView.OnItemClickListener {

    private final MyFocusedResultCallback callback;

    MyFocusedItemClickListener(MyFocusedResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        StatHelper.recordEvent(this.callback.activity, StatHelper.PageEvent.UserCenterPage, "See_Recommendations");
        // Position indexes podcastList directly, with no header offset.
        PodCastHotEntityList second = this.callback.activity.podcastList.get(position);
        // Entries without a podcast are ignored, but the See_Recommendations event has already
        // been recorded by this point.
        if (second.getPodCast() == null) {
            return;
        }
        // Only the real name and id are copied, and only the id is used below.
        Podcaster podcaster = new Podcaster();

        podcaster.setRealName(second.getPodCast().getReal_name());
        podcaster.setId(second.getPodCast().getId());
        // MyFocusedListCallback.onSuccess reads itemCount to cut the followed list back to the
        // 20-item page holding this position.
        this.callback.activity.itemCount = position;

        ArrayList<String> eventList = new ArrayList<String>();
        eventList.add(String.valueOf(position));
        eventList.add("podcast");
        eventList.add("" + podcaster.getId());
        StatisticsAgent.onEvent(v.getContext(), "follow page", "podcast_clik", eventList);

        PodcastHomePageActivity.start(this.callback.activity, podcaster.getId());
        StatHelper.recordEventParam(this.callback.activity, StatHelper.PageEvent.MyFocus, "Commend",
                "Commend", "Commend");
    }

}
