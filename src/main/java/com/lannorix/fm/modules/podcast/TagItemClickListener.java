/*
 * Opens the podcaster home page for a tapped row in the tag fragment's list. It then logs a
 * content click with the tag's name as the sub-category, or an empty string when there is no tag.
 */
package com.lannorix.fm.modules.podcast;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.model.Podcaster;

final class TagItemClickListener implements AdapterView.OnItemClickListener {
    final TagPodcastFragment fragment;

    TagItemClickListener(TagPodcastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position counts header views, so they are subtracted to get the adapter index.
        // Tapping a header gives a negative index, for which getPodcaster returns null, so nothing
        // happens.
        int index = position - ((ListView) this.fragment.listView.getRefreshableView()).getHeaderViewsCount();
        Podcaster podcaster = this.fragment.adapter.getPodcaster(index);
        if (podcaster != null) {
            PodcastHomePageActivity.start(this.fragment.getActivity(), podcaster.getId());
            StatHelper.recordEventParam(this.fragment.getActivity(), StatHelper.PageEvent.PodcasterRecommendArea,
                    "NormalPage_ContentClick", "Sub Category Name", this.fragment.tag != null ? this.fragment.tag.getName() : "");
        }
    }

}
