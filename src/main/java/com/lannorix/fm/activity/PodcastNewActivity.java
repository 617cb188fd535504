/*
 * Lists the newest albums page by page in a list that loads more when pulled up from the bottom.
 * onCreate requests the current page through the shared callback; each later pull-up either waits
 * while loading is set, requests the current page when the network is connected, or shows a
 * no-network label and schedules a retry after one second. The adapter is built over the albums
 * list, and tapping a row opens that album's track list.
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
import com.lannorix.fm.adapters.PodcastAlbumAdapter;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.ProgressBarText;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.ListViewPlaceholders;
import com.lannorix.statistics.StatisticsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 最新播客的更多页面
 */

public class PodcastNewActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * 播放状态
     */
    private PlayerEngine dataManager;

    private DTActionBar actionBar;

    PullToRefreshListView listView;
    PodcastAlbumAdapter adapter;
    ProgressBarText progressBar;

    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Requests send the current page; PodcastNewApiCallback advances it after each loaded page.
     */
    int page = 1;
    /**
     * Set to true only through markLoading; while it is true, a pull-up sends no request and
     * schedules ReloadRunnable instead.
     */
    boolean loading = false;

    /**
     * Always returns true.
     */
    static boolean markLoading(PodcastNewActivity activity) {
        activity.loading = true;
        return true;
    }

    public static void start(Context context){
        Intent intent = new Intent(context, PodcastNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataManager = LannoRixApplication.getInstance().getPlayerControl();

        setContentView(R.layout.activity_podcast_new);
        actionBar  = (DTActionBar) findViewById(R.id.header);

        DTActionBar.ActionBarItem topLeftup = new DTActionBar.ActionBarItem(getString(R.string.public_back)
                ,BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
        actionBar.setTitle(getString(R.string.podcast_new_actionbar_title));
        actionBar.setLeftItem(topLeftup, new MoreNewNavBackListener(this));
        new ActionBarHelper(actionBar,"More new").updateActionBar();

        listView = (PullToRefreshListView) findViewById(R.id.podcast_new_list);

        adapter = new PodcastAlbumAdapter(this,albums);
        listView.setAdapter(adapter);
        // Pulling only from the end means onPullDownToRefresh never fires, which is why it is
        // empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2)this);
        listView.setOnItemClickListener((AdapterView.OnItemClickListener)this);
        // Sets the no-network placeholder on the list, with a retry listener bound to this
        // activity.
        ListViewPlaceholders.showNoNetworkView(this, listView,new PodcastNewRetryClickListener(this));
        progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);

        // The first request sends page 1, which is the field's initial value.
        ApiClientProvider.createClient().getNewAlbums(this, callback, page);
    }


    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //不会显示
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Three cases follow: already loading shows the bottom warning and retries after 1000ms;
        // connected restores the normal labels and requests the page; offline shows the no-network
        // labels and retries through ReloadRunnableAlt after 1000ms.
        if(loading){
            listView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            listView.setPullLabel(getResources().getString(R.string.pull_to_refresh_bottom));
            listView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
            listView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
            listView.postDelayed(new ReloadRunnable(this),1000);
        }else if(NetworkUtils.isConnected(this)) {
            listView.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_loading));
            listView.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
            listView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
            listView.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
            ApiClientProvider.createClient().getNewAlbums(this, callback, page);
        }else{
            listView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            listView.setPullLabel(getResources().getString(R.string.pull_to_refresh_no_net));
            listView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
            listView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
            listView.postDelayed(new ReloadRunnableAlt(this),1000);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //标题占了一行
        position -= 1;
        // The shift maps list rows to adapter indexes: tapping row 3 looks up album 2, and the
        // header row becomes -1, which returns early when getAlbum gives null.
        Album album = adapter.getAlbum(position);
        if (album == null) {
            return;
        }

        // The stat labels are, in order, the adjusted index, the word "album" and the album id.
        ArrayList<String> labelList = new ArrayList<>();
        labelList.add(String.valueOf(position));
        labelList.add("album");
        labelList.add(""+album.getId());
        StatisticsAgent.onEvent(view.getContext(), "More new", "podcast_click", labelList);
        if (album != null) {
            AlbumTrackListActivity.startFromList(this, album);//专辑点击事件
        }
    }

    /**
     * Declared after onCreate, but field initialisers run before onCreate, so the adapter receives
     * this list.
     */
    ArrayList<Album> albums = new ArrayList<>();


    /**
     * One callback instance serves both the first load and every pull-up request.
     */
    ApiCallback callback = new PodcastNewApiCallback(this);

}
