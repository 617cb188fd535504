/*
 * Shows the albums of one Topic, which start() puts into the intent and onCreate reads back.
 * onCreate binds an AlbumListAdapter over the albums list to a pull-up-only list, then calls
 * loadAlbums for the current pageIndex. Later requests come from onPullUpToRefresh, and every
 * result is handed to a TopicAlbumListCallback. Once isBottomReached is set, a pull-up stops
 * requesting data and shows a one-second bottom hint instead. Tapping a row opens that album's
 * track list.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.AlbumListAdapter;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.ProgressBarText;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Topic;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.ListViewPlaceholders;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个主题下的多个专辑。
 */
public class TopicAlbumListActivity extends BasePlayerActivity implements OnItemClickListener, PullToRefreshBase.c,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	PullToRefreshListView listView;
	private DTActionBar actionBar;
	private Topic topic;
	private PlayerEngine dataService;
	AlbumListAdapter adapter;
	ProgressBarText progressBar;
	/**
	 * Page number sent with each request. It starts at 1 and is only read by loadAlbums, so the
	 * first request asks for page 1.
	 */
	int pageIndex = 1;
	/**
	 * Once true, pulling up makes no request and only shows the bottom hint.
	 */
	boolean isBottomReached = false;
	/**
	 * The adapter is given this list, and onItemClick indexes into it.
	 */
	ArrayList<Album> albums = new ArrayList<Album>();

	/**
	 * Static, package-visible setter so other classes in the package can set the flag on a given
	 * instance; it always returns true.
	 */
	static boolean markBottomReached(TopicAlbumListActivity activity) {
		activity.isBottomReached = true;
		return true;
	}

	public static void start(Context context, Topic topic) {
		Intent intent = new Intent(context, TopicAlbumListActivity.class);
		// The key must match the one onCreate reads, or topic stays null and nothing is loaded.
		intent.putExtra("get_extra_data_topic", topic);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.dataService = LannoRixApplication.getInstance().getPlayerControl();
		setContentView(R.layout.activity_topic_albumlist);
		DiscoveryHelper.setupActivity(this);
		Intent intent = getIntent();
		if (intent != null) {
			Serializable topicData = intent.getSerializableExtra("get_extra_data_topic");
			// The second condition holds for any non-null value, so only null is filtered out; the
			// cast then assumes the extra is a Topic.
			if (topicData != null && topicData instanceof Object) {
				topic = (Topic) intent.getSerializableExtra("get_extra_data_topic");
			}
		}

		actionBar = (DTActionBar) this.findViewById(R.id.header);
		listView = (PullToRefreshListView) findViewById(R.id.topic_album_list);
		progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);
		adapter = new AlbumListAdapter(this, albums);
		listView.setAdapter(adapter);
		// Only pulling from the end is enabled, which matches the empty pull-down handler.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2) this);
		listView.a((PullToRefreshBase.c) this);
		listView.setOnItemClickListener((OnItemClickListener) this);
		// The retry listener is attached to the no-network placeholder before the first request is
		// made.
		ListViewPlaceholders.showNoNetworkView(this, listView, new TopicAlbumListRetryListener(this));
		// Does nothing when the intent carried no topic.
		loadAlbums();
	}

	@Override
	protected void onResume() {
		// The title is set again on every resume and skipped when topic is null.
		if (topic != null) {
			actionBar.setTitle(topic.getTitle());
		}
		DTActionBar.ActionBarItem backItem = new DTActionBar.ActionBarItem(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_action_bar_back));
		actionBar.setLeftItem(backItem, new TopicAlbumListBackListener(this));

		new ActionBarHelper(actionBar, "topic inner").updateActionBar();
		super.onResume();
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Bottom reached: the loading drawable and all three labels switch to the bottom message,
		// and a hint task runs after 1000 ms instead of a load.
		if (isBottomReached) {
			listView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
			listView.setPullLabel(getResources().getString(R.string.pull_to_refresh_bottom));
			listView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
			listView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
			listView.postDelayed(new TopicAlbumListBottomHintTask(this), 1000L);
		} else {
			// 网络是否可用
			if (NetworkUtils.isNetworkAvailable(this)) {
				// With a network, the normal drawable and labels are restored first, because an
				// earlier bottom or no-network pull may have replaced them. The next page is then
				// requested.
				listView.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_loading));
				listView.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
				listView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
				listView.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
				// 加载数据
				loadAlbums();
			} else {
				// No network: the no-network labels are shown and a hint task is posted after 1000
				// ms, without making a request.
				listView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
				listView.setPullLabel(getResources().getString(R.string.pull_to_refresh_no_net));
				listView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
				listView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
				listView.postDelayed(new TopicAlbumListNoNetHintTask(this), 1000L);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count list headers, so the header count is subtracted; with one header,
		// position 1 maps to albums.get(0).
		int p = position - listView.getRefreshableView().getHeaderViewsCount();
		AlbumTrackListActivity.startFromList(this, albums.get(p));
	}

	final void loadAlbums() {
		if (topic != null) {
			// Requests page pageIndex of this topic's albums; pageIndex itself is not changed
			// here.
			ApiClientProvider.createClient().getTopicAlbums(this, pageIndex, topic.getId(), new TopicAlbumListCallback(this));
		}
	}

}
