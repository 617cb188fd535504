/*
 * Shows one rank list in a vertical RecyclerView, using a RankPageAdapter passed serialized in the
 * launching intent. onCreate gives the adapter a callback that drives the empty-state view, binds
 * the adapter to the list, and sets the back button and title; track rankings also get a player
 * listener. onResume registers that listener and refreshes the adapter, and onPause removes it.
 * The empty-state retry action rebinds the adapter to the list.
 */
package com.lannorix.fm.modules.home.ranklist;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.fm.business.blank.EmptyStateHelper;
import com.lannorix.fm.business.player.EmptyPlayerListener;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.fm.modules.home.ranklist.track.TrackRankPage;
import com.lannorix.fm.modules.home.ranklist.track.TrackRankPager;
import com.lannorix.lib.api2.reconstruct.ApiCallback;
import com.umeng.message.proguard.q;

public class SingleRankListActivity extends BasePlayerActivity {
    RankPageAdapter pageAdapter;

    RecyclerView rankList;
    EmptyStateView loadingView;

    EmptyPlayerListener rankPlayerListener;
    /**
     * Created by the field initializer before onCreate runs, then handed to the adapter so that
     * load results switch loadingView between hidden, empty and no-network.
     */
    private ApiCallback<q> apiCallback = new SingleRankCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_rank_list);
        pageAdapter = (RankPageAdapter) getIntent().getSerializableExtra("rankPageAdapter");
        if ( pageAdapter!=null) {
            rankList = (RecyclerView) findViewById(R.id.singleRankList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
            rankList.setLayoutManager(linearLayoutManager);
            // The callback is set before bindRecycler, so a load started by binding can already
            // report its result.
            pageAdapter.setCallback(apiCallback);
            pageAdapter.bindRecycler(rankList);
            View root = findViewById(R.id.activity_daily_rank_list);
            // loadingView is still null at this point; the view the helper returns becomes the one
            // used by the callback and the retry listener.
            loadingView = EmptyStateHelper.attachEmptyState(root, loadingView, new SingleRankRefreshListener(this));

            DTActionBar.ActionBarItem backItem = new DTActionBar.ActionBarItem(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
            DTActionBar actionBar = (DTActionBar) findViewById(R.id.titleBarLayout);
            actionBar.setLeftItem(backItem, new SingleRankBackListener(this));
            actionBar.setTitle((CharSequence) pageAdapter.getTitle());

            // Only track rankings react to playback; for other adapters the listener stays null
            // and onResume and onPause skip it.
            if (pageAdapter instanceof TrackRankPager || pageAdapter instanceof TrackRankPage) {
                rankPlayerListener = new SinglePlayerListener(this);
            }
        }
    }

    public static void start(Context context, RankPageAdapter pageAdapter) {
        Intent intent = new Intent(context, SingleRankListActivity.class);
        intent.putExtra("rankPageAdapter", pageAdapter);
        context.startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rankPlayerListener != null) {
            removePlayerListener(rankPlayerListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rankPlayerListener != null) {
            addPlayerListener(rankPlayerListener);
        }
        if (pageAdapter != null) {
            // Runs on every resume, including the first one after onCreate, and the player
            // listener also triggers it on album or track changes.
            pageAdapter.refresh();
        }
    }
}
