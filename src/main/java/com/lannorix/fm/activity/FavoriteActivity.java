/*
 * Shows the user's liked tracks in a pull-up-to-load list and lets them open a track. Every
 * onResume turns offset into a page number and requests that page with getFavoriteTracks;
 * FavoriteLikeListCallback receives the result. The same page is requested again when the empty
 * view's action fires or when the user pulls up. FavoriteTrackAdapter draws rows straight from the
 * shared tracks list, and a click looks up the track in that list. Once markReachedEnd sets
 * hasReachedEnd, pull-up shows a bottom-of-list notice and requests nothing more. openTrack plays
 * a track only when the network type is non-zero.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.PodcastListAdapter;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.lannorix.fm.common.util.dialog.ActionCallback;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model2.AlbumContentRankEntityList;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.lib.util.PlayerHelper;
import com.lannorix.statistics.StatisticsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as the pull-to-refresh list's item-click and refresh listener and
 * as the empty view's action callback, so the interface methods below run when those views fire.
 */
public class FavoriteActivity extends BasePlayerActivity implements OnItemClickListener, ActionCallback, PullToRefreshBase.c, OnRefreshListener2<ListView> {

	LannoRixApplication app;
	private DTActionBar actionBar;
	PullToRefreshListView listView;
	ListView plainListView;
	FavoriteTrackAdapter adapter;

	ArrayList<Track> trackList;
	EmptyStateView emptyView;
	private DTActionBar.ActionBarItem backButton;

	LinearLayout emptyLayout;

	Activity activity;
	int total;
	/**
	 * Starts false and only markReachedEnd sets it. Nothing in this class clears it, so once set,
	 * every later pull-up shows the bottom notice.
	 */
	boolean hasReachedEnd = false;

	/**
	 * Backing list for both the adapter and the click lookup. It is created non-null, so the null
	 * branch in getCount matters only if the field is reassigned.
	 */
	ArrayList<Track> tracks = new ArrayList<Track>();
	/**
	 * loadPage uses this page for pull-up and retry, and onResume recomputes it from offset at 20
	 * items per page.
	 */
	int page = 1;
	int offset = 0;

	List<AlbumContentRankEntityList> rankList;
	PodcastListAdapter trackAdapter;

	/**
	 * One options object is shared by every row; the default 1:1 drawable serves as its fallback
	 * image.
	 */
	private ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_1_to_1, 48, 48);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = FavoriteActivity.this;
		app = LannoRixApplication.getInstance();

		setContentView(R.layout.activity_favorite);

		// This activity is passed as the empty view's action callback, which is how onAction is
		// reached. The view first gets its no-wifi content and retry label and then switches to
		// loading while the first page is fetched.
		emptyView = new EmptyStateView(findViewById(R.id.layoutEmpty), this, this);
		emptyView.showEmptyContent(R.drawable.blank_nowifi, getString(R.string.blank_no_wifi), getString(R.string.blank_refresh_btn));
		emptyView.showLoading();

		plainListView = (ListView) findViewById(R.id.listview);
		trackList = new ArrayList<Track>();
		emptyLayout = (LinearLayout) findViewById(R.id.ll_layout_empty);
		emptyLayout.setVisibility(View.GONE);

		// plainListView gets its own click listener object, separate from the pull-to-refresh list
		// that uses this activity's onItemClick.
		plainListView.setOnItemClickListener(new FavoriteItemClickListener(this));

		// 设置Actionbar 相关控件
		actionBar = (DTActionBar) findViewById(R.id.header);
		DTActionBar.ActionBarItem backBtn = new DTActionBar.ActionBarItem(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
		actionBar.setLeftItem(backBtn, new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});
		actionBar.setTitle((CharSequence) "我的点赞");

		rankList = new ArrayList<AlbumContentRankEntityList>();

		backButton = new DTActionBar.ActionBarItem(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
		adapter = new FavoriteTrackAdapter();

		listView = (PullToRefreshListView) findViewById(R.id.collect_list);
		// 设置ListView子项的点击监听器
		listView.setOnItemClickListener((OnItemClickListener) this);
		// 设置刷新监听器
		listView.setOnRefreshListener((OnRefreshListener2) this);
		listView.setAdapter(adapter);
		// Only pull-from-end gestures start a refresh, which is why onPullDownToRefresh is left
		// empty.
		listView.setMode(Mode.PULL_FROM_END);

		findViewById(R.id.at_once_to_look).setOnClickListener(new RankListClickListener(this));

		DiscoveryHelper.onActivityCreated(this);
	}

	/**
	 * Once set, pull-up shows the bottom-of-list notice and stops requesting pages.
	 */
	static void markReachedEnd(FavoriteActivity activity) {
		activity.hasReachedEnd = true;
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, FavoriteActivity.class));

	}

	/**
	 * 有网络时打开节目，否则提示没有连接网络。
	 */
	static void openTrack(FavoriteActivity activity, Track track) {
		// Album ids are made non-negative before playback; for example, -123 becomes 123, and 123
		// stays as it is.
		track.setAlbumId(Math.abs(track.getAlbumId()));
		// A network type of 0 is treated as no connection, so the track is not played and a toast
		// is shown instead.
		if (LannoRixApplication.getInstance().getNetworkType() != 0) {
			PlayerHelper.playTrack(activity, track);
		} else {
			ToastUtils.showToast(activity, "没有连接网络");
		}
	}

	@Override
	protected void onResume() {

		// Integer division picks the page that contains offset. For example, offset 45 gives 45/20
		// + 1 = 3, and offset 0 gives page 1. The page is requested again on every resume.
		page = offset / 20 + 1;
		loadPage(page);
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 节目单击事件。
	 * 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// List positions include the pull-to-refresh header rows, so the header count is
		// subtracted. With one header, position 1 maps to tracks index 0.
		int index = position - listView.getRefreshableView().getHeaderViewsCount();

		// The track at the adjusted index has its details requested through getTrackInfo.
		// FavoriteLikeCallback receives the activity and that same index.
		Track track = tracks.get(index);

		// 发送到服务器
		ApiClientProvider.createClient().getTrackInfo(this, track.getId(), new FavoriteLikeCallback(this, index));
		// 统计数据
		{
			// The statistics parameters go in a fixed order: position index, the channel tag
			// "content", then the track id.
			ArrayList<String> params = new ArrayList<String>();
			params.add(String.valueOf(index)); // 位置

			params.add("content"); // 频道MAP

			params.add((track == null ? "" : track.getId()) + ""); // 节目ID
			StatisticsAgent.onEvent(activity, "like page", "Like_clik", params);
			StatHelper.recordEventParam(this, StatHelper.PageEvent.MyLike, "ContentClick", "ContentClick", "ContentClick");
		}
	}


	private void loadPage(int page) {
		// Each call creates a new API client. The callback is given the requested page number so
		// it can tell which page answered.
		ApiClientProvider.createClient().getFavoriteTracks(this, page, new FavoriteLikeListCallback(this, page));
	}

	public final void loadFavorites() {
		// Requests recommended albums instead of liked tracks, and the reply goes to
		// FavoriteRecommendCallback.
		ApiClientProvider.createClient().getRecommendAlbums(this, new FavoriteRecommendCallback(this));
	}

	@Override
	public final void onAction() {
		// Retry from the empty view switches it back to loading and requests the current page
		// again, without recomputing page from offset.
		emptyView.showLoading();
		loadPage(page);
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// After the end is reached, the footer labels and drawable switch to the bottom-of-list
		// notice. A runnable is posted instead of starting a request.
		if (hasReachedEnd) {

			listView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
			listView.setPullLabel(getResources().getString(R.string.pull_to_refresh_bottom));
			listView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
			listView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));

			// The 1000 ms delay leaves the notice on screen before FavoriteRefreshRunnable runs.
			listView.postDelayed(new FavoriteRefreshRunnable(this), 1000);
			return;
		}

		// Without a network the footer shows the no-network notice, and
		// FavoriteRefreshCompleteRunnable is posted one second later. No page request is made.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			listView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
			listView.setPullLabel(getResources().getString(R.string.pull_to_refresh_no_net));
			listView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
			listView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));

			listView.postDelayed(new FavoriteRefreshCompleteRunnable(this), 1000);
			return;
		}

		// Only reached when more pages remain and the network is available; the callback is
		// expected to advance page.
		loadPage(page);

	}

	/**
	 * 点赞节目列表项的ViewHolder。
	 */
	static final class FavoriteViewHolder {
		RoundedImageView albumImage;
		public ImageView vipIcon;
		public TextView trackTitle;
		public TextView albumTitle;
		public TextView podcasterTitle;

	}

	/**
	 * 点赞节目列表适配器。
	 */
	final class FavoriteTrackAdapter extends BaseAdapter {

		/**
		 * getItem and getItemId return placeholder values; rows and clicks read tracks directly by
		 * position.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			if (tracks == null) {
				return 0;
			} else {
				return tracks.size();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FavoriteViewHolder viewHolder = null;

			// View-holder pattern: a row is inflated and its child views are looked up once, then
			// reused through the view's tag when the list recycles it.
			if (null == convertView) {
				viewHolder = new FavoriteViewHolder();

				convertView = View.inflate(FavoriteActivity.this, R.layout.list_item_favorite, null);
				viewHolder.trackTitle = (TextView) convertView.findViewById(R.id.track_title);
				viewHolder.albumTitle = (TextView) convertView.findViewById(R.id.album_title);
				viewHolder.podcasterTitle = (TextView) convertView.findViewById(R.id.podcaster_title);
				viewHolder.albumImage = (RoundedImageView) convertView.findViewById(R.id.iv_album);
				viewHolder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (FavoriteViewHolder) convertView.getTag();
			}

			Track track = tracks.get(position);

			String imageUrl = track.getImageUrl();
			// An empty or null image URL shows the default drawable at once, so a recycled row
			// does not keep the previous track's image.
			if (TextUtils.isEmpty(imageUrl)) {
				viewHolder.albumImage.setImageResource(R.drawable.icon_default_1_to_1);
			} else {
				ImageLoader.displayImage(imageUrl, viewHolder.albumImage, imageOptions);

			}

			viewHolder.trackTitle.setText(track.getTitle());
			viewHolder.albumTitle.setText(track.getAlbumTitle());

			// When there is no username, the podcaster name and the VIP icon are both hidden;
			// otherwise the name is shown and the icon depends on getIs_v.
			if (TextUtils.isEmpty(track.getUsername())) {
				viewHolder.podcasterTitle.setVisibility(View.GONE);
				viewHolder.vipIcon.setVisibility(View.GONE);

			} else {
				viewHolder.podcasterTitle.setVisibility(View.VISIBLE);
				viewHolder.podcasterTitle.setText(track.getUsername());
				// The VIP icon is shown only when getIs_v() is non-zero.
				if (track.getIs_v() == 0 || TextUtils.isEmpty(track.getIs_v() + "")) {
					viewHolder.vipIcon.setVisibility(View.GONE);
				} else {
					viewHolder.vipIcon.setVisibility(View.VISIBLE);
				}
			}

			return convertView;
		}

	}
}
