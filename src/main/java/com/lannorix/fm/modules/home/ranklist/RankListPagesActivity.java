/*
 * Shows a rank list as three swipeable period tabs, driven by a RankPageAdapter that arrives
 * serialized in the launching intent along with the index of the tab to open on. onCreate binds
 * the adapter to the ViewPager, labels the tabs, logs the opening tab, and sets the action bar
 * title and back button; track rankings also get a player listener. onResume registers that
 * listener and refreshes the adapter, and onPause removes it, so playback changes trigger
 * refreshes only between those two calls. If the intent carries no adapter, only the
 * DiscoveryHelper registration happens.
 */
package com.lannorix.fm.modules.home.ranklist;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.player.EmptyPlayerListener;
import com.lannorix.fm.common.util.TabViewUtil;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.fm.modules.home.ranklist.track.TrackRankPage;
import com.lannorix.fm.modules.home.ranklist.track.TrackRankPager;

public class RankListPagesActivity extends BasePlayerActivity {
    RankPageAdapter pageAdapter;
    EmptyPlayerListener playerListener3;

    TabLayout tabLayout;
    ViewPager viewPager;
    public int which = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_list_pages);
        Intent intent = getIntent();
        if (intent != null) {
            // Index of the opening tab in the order of the titles array below; it stays 0, the
            // first tab, when the extra is absent.
            which = intent.getIntExtra("which", 0);
        }

        pageAdapter = (RankPageAdapter) getIntent().getSerializableExtra("rankPageAdapter");
        if (pageAdapter != null) {
            tabLayout = (TabLayout) findViewById(R.id.periodTabs);
            viewPager = (ViewPager) findViewById(R.id.rankViewPager);
            // With three pages, a limit of two on each side keeps every page built while the user
            // swipes between them.
            viewPager.setOffscreenPageLimit(2);
            pageAdapter.bindPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);
            final String[] titles = {"日榜", "周榜", "月榜"};
            TabViewUtil.setupTabs(tabLayout, titles);
            // This runs before the page change listener is added, so the initial selection is not
            // reported by RankPageChangeListener; the record call below logs it instead.
            viewPager.setCurrentItem(which);
            viewPager.addOnPageChangeListener(new RankPageChangeListener(this, titles));

            // The first screen is logged with the title of the tab it opens on. Later switches are
            // logged by RankPageChangeListener.
            StatHelper.recordEventParam(this, StatHelper.PageEvent.TopRank, "SystemListPage_NavBarClick", "Time Name", titles[viewPager.getCurrentItem()]);

            DTActionBar.ActionBarItem backItem = new DTActionBar.ActionBarItem(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
            DTActionBar actionBar = (DTActionBar) findViewById(R.id.titleBarLayout);
            actionBar.setLeftItem(backItem, new RankListBackListener(this));
            actionBar.setTitle((CharSequence) pageAdapter.getTitle());

            // Only track rankings react to playback; for other adapters the listener stays null
            // and onResume and onPause skip registration.
            if (pageAdapter instanceof TrackRankPager || pageAdapter instanceof TrackRankPage) {
                playerListener3 = new RankListPlayerListener(this);
            }
        }

        DiscoveryHelper.register(this);
    }

    public static void start(Context context, RankPageAdapter pageAdapter, int which) {
        Intent intent = new Intent(context, RankListPagesActivity.class);
        intent.putExtra("rankPageAdapter", pageAdapter);
        intent.putExtra("which", which);
        context.startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerListener3 != null) {
            removePlayerListener(playerListener3);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerListener3 != null) {
            addPlayerListener(playerListener3);
        }
        if (pageAdapter != null) {
            // Runs on every return to the foreground, including the first resume straight after
            // onCreate.
            pageAdapter.refresh();
        }
    }
}
