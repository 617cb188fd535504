/*
 * Shows a pull-to-refresh list of albums for the recommend category ID that start puts into the
 * launching intent. onCreate builds the action bar, list, adapter and empty view, shows the
 * loading state and calls loadAlbums. loadAlbums sends the current page and the category to the
 * API client, with one shared LikeMoreLoadCallback. Pulling up from the end of the list calls
 * loadAlbums again when online. When offline, or once onNoMoreData has set reachedEnd, it puts a
 * warning drawable and labels on the pull header and posts a delayed task instead.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.LikeMoreAdapter;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.player.PlayerEngine;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class LikeMoreActivity extends BasePlayerActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {


    PullToRefreshListView pullListView;
    LikeMoreAdapter albumAdapter;
    EmptyStateView emptyView;
    /**
     * Page number sent with each getLikeMoreAlbums request; it starts at 1 and loadAlbums passes
     * it through unchanged.
     */
    int page = 1;
    /**
     * Once onNoMoreData sets this, every later pull-up takes the bottom-notice branch and sends no
     * request; this class never clears it.
     */
    boolean reachedEnd = false;

    /**
     * Handed to LikeMoreAdapter in onCreate, so the adapter and this activity share one list
     * object.
     */
    ArrayList<Album> albums = new ArrayList<Album>();
    /**
     * One callback instance, holding this activity, serves every request that loadAlbums sends.
     */
    ApiCallback albumCallback = new LikeMoreLoadCallback(this);
    private PlayerEngine contentManager;
    private DTActionBar actionBar;

    public static void start(Context context, String recommendCategoryID) {
        Intent i = new Intent(context, LikeMoreActivity.class);
        // The key must match the one loadAlbums reads; without this extra, no albums are ever
        // requested.
        i.putExtra("recommend_category_id", recommendCategoryID);
        context.startActivity(i);
    }

    private View noNetView;

    /** The last page has come: further pulls only show the bottom notice. */
    static void onNoMoreData(LikeMoreActivity activity) {
        activity.reachedEnd = true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        contentManager = LannoRixApplication.getInstance().getPlayerControl();
        setContentView(R.layout.activity_recent_add);

        noNetView = LayoutInflater.from(this).inflate(R.layout.no_netconnect, null);

        actionBar = (DTActionBar) findViewById(com.lannorix.fm.R.id.header);
        actionBar.setTitle("猜你喜欢");

        DTActionBar.ActionBarItem cancelItem = new DTActionBar.ActionBarItem(getString(com.lannorix.fm.R.string.public_back), BitmapFactory.decodeResource(getResources(), com.lannorix.fm.R.drawable.ic_action_bar_back));
        actionBar.setLeftItem(cancelItem, new LikeMoreCloseListener(this));

        pullListView = (PullToRefreshListView) findViewById(R.id.recent_add_list);
        // Only pull-from-end is enabled, which is why onPullDownToRefresh is left empty.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullListView.setOnRefreshListener(this);


        albumAdapter = new LikeMoreAdapter(this, albums);
        pullListView.setAdapter(albumAdapter);
        albumAdapter.setListener(new LikeMoreAdapterListener(this));


        emptyView = new EmptyStateView(findViewById(R.id.layoutEmpty), this, new LikeMoreRetryListener(this));
        // The no-network picture and texts are set first, then showLoading switches the view to
        // its loading state for the first request.
        emptyView.showEmptyContent(R.drawable.wifi_xhdpi, getString(R.string.blank_no_wifi), getString(R.string.blank_refresh_btn));
        emptyView.showLoading();

        loadAlbums();

    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only pulling from the end is enabled for this list.
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (reachedEnd) {
            // All three header labels get the same bottom text, and LikeMorePullBottomTask runs
            // one second later; the method returns before any request is sent.
            pullListView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            pullListView.setPullLabel(getResources().getString(R.string.pull_to_refresh_bottom));
            pullListView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
            pullListView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
            pullListView.postDelayed(new LikeMorePullBottomTask(this), 1000);
            return;
        }
        if (NetworkUtils.isConnected(this)) {
            // The normal drawable and labels are restored here because an earlier offline or
            // end-of-list pull may have left the warning ones in place.
            pullListView.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_loading));
            pullListView.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
            pullListView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
            pullListView.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
            loadAlbums();
        } else {
            // Offline: the header shows the no-network drawable and labels, and LikeMoreNoWifiTask
            // is posted with a one-second delay instead of a request.
            pullListView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            pullListView.setPullLabel(getResources().getString(R.string.pull_to_refresh_no_net));
            pullListView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
            pullListView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
            pullListView.postDelayed(new LikeMoreNoWifiTask(this), 1000);
        }
    }

    public final void loadAlbums() {
        // The category ID is read from the launching intent on every call; when it is null nothing
        // is sent, so the loading state set in onCreate stays as it is.
        String recommendCategoryId = getIntent().getStringExtra("recommend_category_id");
        if (recommendCategoryId != null) {
            ApiClientProvider.createClient().getLikeMoreAlbums(this, page, recommendCategoryId, albumCallback);
        }
    }

}
