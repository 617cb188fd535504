/*
 * Base class for the rank list data sources passed between screens. Each subclass binds its
 * content to a RecyclerView or a ViewPager and can be asked to refresh. It is Serializable so that
 * it can travel in an Intent extra. openRankList picks the subclass and the target activity from a
 * rank link string. setCallback stores a callback for load results, and trackClick logs content
 * taps under the list title.
 */
package com.lannorix.fm.modules.home.ranklist;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.modules.home.ranklist.album.AlbumRankPage;
import com.lannorix.fm.modules.home.ranklist.album.AlbumRankPager;
import com.lannorix.fm.modules.home.ranklist.podcast.DailyPodcastRankList;
import com.lannorix.fm.modules.home.ranklist.podcast.HotPodcastRankList;
import com.lannorix.fm.modules.home.ranklist.podcast.NewPodcastRankList;
import com.lannorix.fm.modules.home.ranklist.track.TrackRankPage;
import com.lannorix.fm.modules.home.ranklist.track.TrackRankPager;
import com.lannorix.lib.api2.reconstruct.ApiCallback;
import com.umeng.message.proguard.q;

import java.io.Serializable;

public abstract class RankPageAdapter implements Serializable {
    public String name;
    protected String title;
    public ApiCallback<q> callback;
    public static String source = "";

    public enum RankPeriod {
        day, week, month;
    }

    public RankPageAdapter(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    public final void setCallback(ApiCallback<q> apiCallback) {
        this.callback = apiCallback;
    }

    public static void openRankList(Context context, String title, String rankTo, String pName, int w) {
        if (!TextUtils.isEmpty(rankTo) && !TextUtils.isEmpty(pName)) {
            // Matching uses contains and depends on order: each Custom key is tested before its
            // plain form, because a value such as albumCustom would otherwise hit the album branch
            // and open the paged screen. An empty rankTo or pName, or a rankTo that matches no
            // key, opens nothing.
            if (rankTo.contains("podcasterHot")) {
                SingleRankListActivity.start(context, new HotPodcastRankList(pName, title));
            } else if (rankTo.contains("podcasterNear")) {
                SingleRankListActivity.start(context, new DailyPodcastRankList(pName, title));
            } else if (rankTo.contains("podcasterCustom")) {
                SingleRankListActivity.start(context, new NewPodcastRankList(pName, title));
            } else if (rankTo.contains("albumCustom")) {
                SingleRankListActivity.start(context, new AlbumRankPage(pName, title));
            } else if (rankTo.contains("album")) {
                // Only the plain album and content rankings open the paged screen, and they pass w
                // through as its initial tab index.
                RankListPagesActivity.start(context, new AlbumRankPager(pName, title), w);
            } else if (rankTo.contains("contentCustom")) {
                SingleRankListActivity.start(context, new TrackRankPage(pName, title));
            } else if (rankTo.contains("content")) {
                RankListPagesActivity.start(context, new TrackRankPager(pName, title), w);
            }
        }
    }

    public final void trackClick(Context context) {
        // The event name depends on the runtime subclass: a simple class name containing Custom
        // selects the artificial-list event, and any other selects the system-list event.
        String eventName = getClass().getSimpleName().contains("Custom") ? "ArtificialListPage_ContentClick" : "SyListPage_ContentClick";
        StatHelper.recordEventParam(context, StatHelper.PageEvent.TopRank, eventName, "List Name", title);
    }

    public abstract void bindRecycler(RecyclerView recycler);

    public abstract void refresh();

    public abstract void bindPager(ViewPager viewPager);
}
