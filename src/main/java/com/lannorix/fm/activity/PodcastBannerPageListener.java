/*
 * Handles a tap on the podcast page's banner pager. It maps the pager's current item to a banner,
 * opens the album for album banners, and logs the tap with the banner index, the fixed "album"
 * label and the entity id.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.widget.ChildViewPager;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Banner;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

final class PodcastBannerPageListener implements ChildViewPager.OnItemTapListener {
    final PodcastActivity activity;

    PodcastBannerPageListener(PodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemTap() {
        // With no banners nothing happens, which also keeps the modulo below from dividing by
        // zero.
        if (this.activity.banners.size() > 0) {
            StatHelper.recordEvent(this.activity, StatHelper.PageEvent.Podcast, "podcastBanner");
            // The modulo folds the pager position back onto the banner list; with 3 banners, item
            // 7 gives index 1.
            int index = this.activity.bannerPager.getCurrentItem() % this.activity.banners.size();
            Banner banner = (Banner) this.activity.banners.get(index);
            // Banner types other than 1 open nothing and are logged with entity id 0.
            int entityId = 0;
            switch (banner.getType()) {
                case 1:
                    Album album = (Album) banner.getContent();
                    AlbumTrackListActivity.startFromList(this.activity, album);
                    entityId = album.getId();
                    break;
            }
            ArrayList arrayList = new ArrayList();
            arrayList.add(String.valueOf(index));
            arrayList.add("album");
            arrayList.add(String.valueOf(entityId));
            StatisticsAgent.onEvent(this.activity.bannerPager.getContext(), "podcast station", "banner_click", arrayList);
        }
    }
}
