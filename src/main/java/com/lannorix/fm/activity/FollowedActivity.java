/*
 * Lists the podcasters the user follows in a pull-up-to-load list. Each onResume turns the last
 * clicked position into a page number, clears the end flag and requests that page through the
 * single shared FollowedLoadCallback. Pull-up first checks the end flag and the network and
 * otherwise requests the current page. Clicking a row records statistics, stores the index and
 * opens that podcaster's home page. The static helpers resetPosition and markReachedEnd let other
 * classes in the package change the paging state.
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
import com.lannorix.fm.adapters.FollowedListAdapter;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.ProgressBarText;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.ListViewPlaceholders;
import com.lannorix.statistics.StatisticsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * The activity is its own item-click and refresh listener for the pull-to-refresh list.
 */
public class FollowedActivity extends BaseActivity implements OnItemClickListener, OnRefreshListener2<ListView> {
	/**
	 * Activity提供的方法
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, FollowedActivity.class);
		context.startActivity(intent);
	}

	FollowedListAdapter adapter;
	PullToRefreshListView listView;
	View emptyView;
	ProgressBarText progress;
	/**
	 * Holds the application's player control, fetched once in onCreate.
	 */
	private PlayerEngine api;
	private DTActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = LannoRixApplication.getInstance().getPlayerControl();
		setContentView(R.layout.activity_podcaster_list);

		this.actionBar = (DTActionBar) findViewById(R.id.header);
		this.listView = (PullToRefreshListView) findViewById(R.id.podcaster_list);

		DTActionBar.ActionBarItem exitItem = new DTActionBar.ActionBarItem(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
		this.actionBar.setTitle((CharSequence) getString(R.string.podcasterlist_actionbar_title));
		this.actionBar.setLeftItem(exitItem, new FollowedBackClickListener(this));

		// The helper is given this screen's action bar and the statistics page name "follow page".
		new ActionBarHelper(this.actionBar, "follow page").updateActionBar();

		this.adapter = new FollowedListAdapter(this);

		progress = (ProgressBarText) findViewById(R.id.progressbar_text);

		this.listView.setAdapter(adapter);
		// Only pull-up triggers loading, so onPullDownToRefresh is left empty.
		this.listView.setMode(Mode.PULL_FROM_END);
		this.listView.setOnRefreshListener((OnRefreshListener2) this);
		this.listView.setOnItemClickListener((OnItemClickListener) this);

		// The no-network placeholder is attached at creation; its retry listener is handed this
		// activity.
		ListViewPlaceholders.showNoNetworkView(getApplicationContext(), this.listView, new FollowedRetryClickListener(this));
	}

	@Override
	protected void onResume() {

		// position is the last clicked index, so returning from a podcaster page reloads the page
		// that contains it. For example, index 25 gives 25/20 + 1 = 2.
		page = position / 20 + 1;
		// Clearing the flag on every resume lets pull-up paging start again after earlier results
		// reached the end.
		reachedEnd = false;
		// showLoading also issues the request, so every resume fetches from the network.
		showLoading();
		super.onResume();

	}

	/** 事件回调 **/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Assumes exactly one header row in the pull-to-refresh list, so position 1 maps to
		// adapter index 0.
		int index = position - 1;
		Podcaster podcaster = this.adapter.getPodcaster(index);
		// The index is stored before the null check and later drives the page choice in onResume.
		this.position = index;

		// getPodcaster may return null, for example for a position past the data; then no
		// statistics are recorded and nothing opens.
		if (podcaster != null) {
			// 关注用户统计
			{
				ArrayList<String> params = new ArrayList<String>();
				params.add(String.valueOf(index)); // 位置

				params.add("podcast"); // 频道MAP

				params.add(podcaster.getId() + ""); // 主播ID
				StatisticsAgent.onEvent(view.getContext(), "follow page", "podcast_clik", params);
			}
			PodcastHomePageActivity.start(FollowedActivity.this, podcaster.getId());
		}
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// At the end of the list, the footer shows the bottom notice and FollowedRefreshRunnable
		// runs one second later instead of a request.
		if (this.reachedEnd) {

			listView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
			listView.setPullLabel(getResources().getString(R.string.pull_to_refresh_bottom));
			listView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
			listView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));

			listView.postDelayed(new FollowedRefreshRunnable(this), 1000);
			return;
		}

		// 判断网络情况是否断开，如果网络断开则给出提示。
		if (!NetworkUtils.isNetworkAvailable(this)) {
			// With no network, the footer shows the no-network text and
			// FollowedStopRefreshRunnable runs after one second. When the network is present, the
			// normal loading drawable and labels are restored first, because either earlier branch
			// may have replaced them.
			listView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
			listView.setPullLabel(getResources().getString(R.string.pull_to_refresh_no_net));
			listView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
			listView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));

			listView.postDelayed(new FollowedStopRefreshRunnable(this), 1000);
			return;
		}

		// 有网络，则去掉无網络的提示
		listView.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_loading));
		// Set a text to show when pulling the Handler
		listView.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
		// Set a text to show when refreshing the Handler
		listView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
		// Set a text to show when releasing to refresh the Handler
		listView.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
		// Do work to refresh the list here.
		requestPage();
	}

	/**
	 * Lets other classes in the package set the stored click position back to 0, which makes the
	 * next resume load page 1.
	 */
	static void resetPosition(FollowedActivity activity) {
		activity.position = 0;
	}

	/**
	 * Sets the flag that makes later pull-ups show the bottom notice; onResume clears it again.
	 */
	static void markReachedEnd(FollowedActivity activity) {
		activity.reachedEnd = true;
	}

	/**
	 * 获取当前页。
	 */
	private void requestPage() {
		// Every request reuses the one callback held in the field below and sends the current
		// page.
		ApiClientProvider.createClient().getFollowedPodcasters(this, this.page, this.callback);
	}

	/**
	 * Paging state: page is the next page to request, position is the last clicked index, and
	 * reachedEnd stops further pull-up requests.
	 */
	int page = 1;
	int position = 0;
	boolean reachedEnd = false;
	/**
	 * Built during field initialisation, so one callback bound to this activity serves every page
	 * request.
	 */
	ApiCallback callback = new FollowedLoadCallback(this);

	/**
	 * 显示加载中内容。
	 */
	final void showLoading() {
		// The progress view replaces the list, which becomes invisible but keeps its layout. The
		// request is issued at once; showing the list again is up to the callback.
		progress.setVisibility(View.VISIBLE);
		listView.setVisibility(View.INVISIBLE);

		requestPage();
	}
}
