/*
 * Shows a paged list of popular listening entries and plays the tapped entry's track within its
 * album. `onCreate` wires the action bar, list and placeholder, then calls `loadListeners`. Each
 * request calls `loadPopularListeners` for `page`, and results go to the shared `callback`, which
 * holds this activity. Pull-down resets `page` and `noMoreData` and reloads. Pull-up either loads,
 * shows an end-of-list notice once `markNoMoreData` has run, or shows a no-network notice. Each
 * notice posts a runnable one second later.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.PopularAdapter;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.ProgressBarText;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.Popular;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.ListViewPlaceholders;
import com.lannorix.lib.util.PlayerHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * The activity is its own item-click and refresh listener.
 */
public class MoreListenerActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PlayerEngine dataManager;
    private DTActionBar actionBar;
    PullToRefreshListView listView;
    ProgressBarText progressBar;
    PopularAdapter adapter;

    private final int pageSize = 25;

    /**
     * Starts false; pull-down sets it back to false after `markNoMoreData` has set it to true.
     */
    boolean noMoreData = false;

    int page = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MoreListenerActivity.class));
    }

    @Override
    protected void onCreate(Bundle arg0) {
        dataManager = LannoRixApplication.getInstance().getPlayerControl();
        super.onCreate(arg0);
        setContentView(R.layout.activity_morelistener);

        actionBar = (DTActionBar) findViewById(R.id.header);
        actionBar.setTitle((CharSequence) getString(R.string.listeners_actionbar_title));
        DTActionBar.ActionBarItem backItem = new DTActionBar.ActionBarItem(getString(R.string.public_back), BitmapFactory
                .decodeResource(getResources(), R.drawable.ic_action_bar_back));
        // The back item's click listener receives this activity.
        actionBar.setLeftItem(backItem, new MoreListenerBackClickListener(this));
        new ActionBarHelper(actionBar, "people listening").updateActionBar();

        listView = (PullToRefreshListView) this.findViewById(R.id.recommond_listener);
        progressBar = (ProgressBarText) this.findViewById(R.id.progressbar_text);

        // `listeners` is declared below `onCreate`, but field initializers run at construction, so
        // it is non-null here.
        adapter = new PopularAdapter(this, listeners);
        // `BOTH` enables pull-down for a reset and pull-up for more data.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(this);
        listView.q();
        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter);

        // The no-network placeholder is attached before the first load, and its click listener
        // gets this activity.
        ListViewPlaceholders.showNoNetworkView(this, listView, new MoreListenerShowLoadingClickListener(this));
        loadListeners();
    }

    ArrayList<Popular> listeners = new ArrayList<Popular>();

    /**
     * This single callback receives every page requested through `loadListeners`.
     */
    ApiCallback callback = new MoreListenerListCallback(this);

    /** The last page has come: pulling up only shows the bottom notice. */
    static void markNoMoreData(MoreListenerActivity activity) {
        activity.noMoreData = true;
    }

    final void loadListeners() {
        listView.v();
        // `page` is read as-is; within this file only pull-down changes it, setting it back to 1.
        ApiClientProvider.createClient().loadPopularListeners(this, page, callback);
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets paging and the end flag before reloading. It then restores the normal loading
        // drawable and labels, which pull-up may have swapped for end or no-network text.
        page = 1;
        noMoreData = false;
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        loadListeners();
        listView.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_loading));
        listView.setPullLabel(getResources().getString(R.string.pull_to_refresh_pull_label));
        listView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
        listView.setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        // At the end of the data no request is made. The labels show the bottom notice, and a
        // runnable given this activity runs after 1000 ms.
        if (noMoreData) {
            listView.setLoadingDrawable(this.getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            listView.setPullLabel(getResources().getString(R.string.pull_to_refresh_bottom));
            listView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
            listView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
            listView.postDelayed(new MoreListenerRefreshRunnable(this), 1000);
        } else {
            // Network is checked before requesting, so offline pulls show a notice instead of
            // starting a request.
            boolean hasNet = NetworkUtils.isNetworkAvailable(this);
            if (hasNet) {
                listView.setLoadingDrawable(this.getResources().getDrawable(R.drawable.ic_loading));
                listView.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
                listView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
                listView.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
                loadListeners();
            } else {
                listView.setLoadingDrawable(this.getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
                listView.setPullLabel(getResources().getString(R.string.pull_to_refresh_no_net));
                listView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
                listView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
                // Offline: the labels show the no-network text, and a retry runnable given this
                // activity runs after 1000 ms.
                listView.postDelayed(new MoreListenerRetryRunnable(this), 1000);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // `position` counts header rows. For example, with one header and 3 entries, position 1
        // becomes index 0 and position 3 becomes index 2. Position 4 exceeds the size and triggers
        // another load.
        if (position <= listeners.size()) {
            position = position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
            PlayerHelper.playTrackInAlbum(this, listeners.get(position).getTrack(), listeners.get(position).getAlbum());
        } else {
            loadListeners();
        }
    }
}
