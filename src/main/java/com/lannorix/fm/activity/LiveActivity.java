/*
 * Shows the live channels returned by the API client in a pull-to-refresh list. onCreate puts the
 * empty view in its loading state, keeps the list invisible and calls loadChannels. It also wires
 * the retry, back, item-click and refresh listeners, each of which receives this activity.
 * updateChannelList puts a channel list into the adapter and redraws the list.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.LiveChannelAdapter;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model2.LiveChannel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class LiveActivity extends BasePlayerActivity {

    List<LiveChannel> channels = new ArrayList<LiveChannel>();
    private DTActionBar actionBar;
    PullToRefreshListView pullListView;
    LiveChannelAdapter channelAdapter;
    EmptyStateView emptyView;

    public static void start(Context context) {
        Intent i = new Intent(context, LiveActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live);

        emptyView = new EmptyStateView(findViewById(R.id.layoutEmpty), this, new LiveRetryListener(this));
        emptyView.showEmptyContent(R.drawable.blank_nowifi, getString(R.string.blank_no_wifi), getString(R.string.blank_refresh_btn));
        emptyView.showLoading();

        pullListView = (PullToRefreshListView) findViewById(R.id.pullListView);

        DTActionBar.ActionBarItem cancelItem = new DTActionBar.ActionBarItem(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
        actionBar = (DTActionBar) findViewById(R.id.header);
        actionBar.setLeftItem(cancelItem, new LiveCloseListener(this));
        actionBar.setTitle("直播电台");

        channelAdapter = new LiveChannelAdapter(this);
        // The list starts invisible, so at first only the empty view's loading state is seen.
        pullListView.setVisibility(View.INVISIBLE);

        pullListView.setAdapter(channelAdapter);
        pullListView.setOnItemClickListener(new LiveChannelClickListener(this));
        pullListView.setOnRefreshListener(new LiveRefreshListener(this));
        DiscoveryHelper.setup(this);
        loadChannels();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops any rows still in a removal animation when the screen stops.
        pullListView.clearDisappearingChildren();
        pullListView.getChildCount();
    }

    /**
     * Static helper taking the activity: the adapter gets the new channels, then
     * notifyDataSetChanged redraws the list.
     */
    static void updateChannelList(LiveActivity activity, List<LiveChannel> channels) {
        activity.channelAdapter.setChannels(channels);
        activity.channelAdapter.notifyDataSetChanged();
    }

    final void loadChannels() {
        // Every call sends a new request with a fresh LiveChannelCallback holding this activity.
        ApiClientProvider.createClient().getLiveChannels(this, new LiveChannelCallback(this));
    }
}
