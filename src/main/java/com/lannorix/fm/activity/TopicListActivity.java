/*
 * Lists topics page by page in a pull-to-refresh list and routes a tapped topic to its albums.
 * onCreate reads a categoryId extra, binds a TopicListAdapter over the topics list and calls
 * loadTopics. Later pages are requested by a pull-up or by a tap past the last topic, and every
 * request goes through the single apiCallback. A topic with one album opens that album's track
 * list, fetching the album first when the topic has no album id. A topic with several albums opens
 * TopicAlbumListActivity. isBottomReached and network state decide what a pull-up shows.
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

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.TopicListAdapter;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.ProgressBarText;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Topic;
import com.lannorix.lib.util.ListViewPlaceholders;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 主题列表
 */
public class TopicListActivity extends BasePlayerActivity implements OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	PullToRefreshListView listView;
	TopicListAdapter adapter;
	ArrayList<Topic> topics = new ArrayList<Topic>();
	private DTActionBar actionBar;
	private View emptyView;
	/**
	 * Gates the tap-past-the-end load in onItemClick; it starts true.
	 */
	boolean canLoadMore = true;
	/**
	 * Page sent with every getTopics call; it starts at 1 and is not changed in this class.
	 */
	int pageIndex = 1;
	ProgressBarText progressBar;

	private int categoryId;
	boolean isBottomReached = false;

	/**
	 * Static, package-visible setter that marks the given instance's list as exhausted; it always
	 * returns true.
	 */
	static boolean markBottomReached(TopicListActivity activity) {
		activity.isBottomReached = true;
		return true;
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, TopicListActivity.class);
		intent.putExtra("categoryId", 24);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topiclist);
		Intent intent = getIntent();
		if (intent != null) {
			categoryId = intent.getIntExtra("categoryId", 0);
		}
		listView = (PullToRefreshListView) findViewById(R.id.topic_list);
		// Both values are in pixels: a 20 px gap between rows and 10 px of side padding.
		listView.getRefreshableView().setDividerHeight(20);
		listView.getRefreshableView().setPadding(10, 0, 10, 0);
		actionBar = (DTActionBar) this.findViewById(R.id.header);
		progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);
		DiscoveryHelper.setupActivity(this);
		adapter = new TopicListAdapter(this, topics);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		ListViewPlaceholders.showNoNetworkView(this, listView, new TopicListRetryListener(this));
		// Read after showNoNetworkView has run, so it holds whatever empty view the list has at
		// that point. onItemClick hides it before a tap-triggered load.
		emptyView = listView.getRefreshableView().getEmptyView();
		listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2) this);
		listView.setOnItemClickListener((OnItemClickListener) this);
		loadTopics();
	}


	@Override
	protected void onResume() {
		DTActionBar.ActionBarItem backItem = new DTActionBar.ActionBarItem(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_action_bar_back));
		actionBar.setTitle(getString(R.string.topic_actionbar_title));
		actionBar.setLeftItem(backItem, new TopicListBackListener(this));
		new ActionBarHelper(actionBar, "topic page").updateActionBar();
		super.onResume();
	}

	/**
	 * Instance initializers run at construction, before onCreate, so loadTopics and the pull-up
	 * requests share this one callback.
	 */
	ApiCallback apiCallback = new TopicListCallback(this);

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Bottom reached: the bottom message replaces the drawable and labels, and a hint task is
		// posted after 1000 ms with no request.
		if (isBottomReached) {
			listView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
			listView.setPullLabel(getResources().getString(R.string.pull_to_refresh_bottom));
			listView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
			listView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
			listView.postDelayed(new TopicListBottomHintTask(this), 1000L);
		} else {
			// 网络是否可用
			if (NetworkUtils.isNetworkAvailable(this)) {
				// Normal labels are restored, then page pageIndex is requested with the shared
				// callback. Unlike loadTopics, this path leaves the progress bar and list
				// visibility as they are.
				listView.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_loading));
				listView.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
				listView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
				listView.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
				// 加载数据
				ApiClientProvider.createClient().getTopics(this, pageIndex, apiCallback);
			} else {
				// No network: the no-network labels are shown and a hint task runs after 1000 ms.
				listView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
				listView.setPullLabel(getResources().getString(R.string.pull_to_refresh_no_net));
				listView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
				listView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
				listView.postDelayed(new TopicListNoNetHintTask(this), 1000L);
			}
		}
	}

	final void loadTopics() {
		// The progress bar appears and the list becomes INVISIBLE, which keeps its layout space,
		// before the first request.
		progressBar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.INVISIBLE);
		ApiClientProvider.createClient().getTopics(this, pageIndex, apiCallback);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Headers are subtracted so that p indexes topics; any p at or past topics.size() is a tap
		// beyond the data.
		int p = position - listView.getRefreshableView().getHeaderViewsCount();
		if (p < topics.size()) {
			Topic topic = topics.get(p);
			// An album count of 1 opens that album directly; a count above 1 opens the album list,
			// and 0 or less does nothing.
			if (topic.getAlbumCount() == 1) {
				if (topic.getAlbumId() > 0) {
					// With a positive album id no request is needed, because an Album is built
					// from the id alone.
					AlbumTrackListActivity.startFromList(this, new Album(topic.getAlbumId()));
				} else {
					if (topic != null) {
						progressBar.setVisibility(View.VISIBLE);
						// Without an album id, page 0 of the topic's albums is requested and the
						// result goes to TopicSingleAlbumCallback, which is given the topic; the
						// progress bar shows meanwhile.
						ApiClientProvider.createClient().getTopicAlbums(this, 0, topic.getId(), new TopicSingleAlbumCallback(this, topic));
					}
				}
			} else if (topic.getAlbumCount() > 1) {
				TopicAlbumListActivity.start(this, topic);
			}


		} else if (canLoadMore) {
			// 点击位置超出数据范围时加载下一页
			emptyView.setVisibility(View.GONE);
			// The list switches to manual refresh and enters the refreshing state, then the
			// pull-up handler is called directly. The same bottom and network checks therefore
			// apply as for a real pull.
			listView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
			listView.setRefreshing();
			onPullUpToRefresh(listView);
		}
	}

}
