/*
 * Opens the podcast home page for a tapped podcaster and records a podcast_clik event with the
 * item index, the type and the podcaster id.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

/**
 * item点击监听
 *
 */
final class MorePodcastItemClickListener implements AdapterView.OnItemClickListener {

    private final MorePodcastActivity activity;

    MorePodcastItemClickListener(MorePodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter positions are one above the podcasters list: position 1 maps to
        // podcasters.get(0), and that same index is logged.
        Podcaster podcaster = this.activity.podcasters.get(position - 1);
        // Null entries are skipped, with no event and no navigation.
        if (podcaster != null) {
            ArrayList<String> eventList = new ArrayList<String>();
            eventList.add(String.valueOf(position - 1));
            eventList.add("podcast");
            eventList.add("" + podcaster.getId());
            StatisticsAgent.onEvent(view.getContext(), "follow page", "podcast_clik", eventList);
            PodcastHomePageActivity.start(this.activity, podcaster.getId());
        }
    }
}
