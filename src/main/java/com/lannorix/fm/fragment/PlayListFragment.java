/*
 * Shows the player's current play queue as a track list, under an action bar and, for paged
 * albums, a bar of page buttons plus a page grid. refreshPlayList drives the screen. It reads the
 * displayed album from the host PlayerActivity, retitles the action bar, and rebuilds or
 * re-highlights the page bar. It then refills the tracks list from the player's queue and stamps
 * download states on it. Taps on a page button or grid cell call loadPage, which requests that
 * page's tracks through the API client, and taps on a track launch playback. While the fragment is
 * resumed, a player listener and a download broadcast receiver keep the screen current; onResume
 * adds both and onPause removes them, so the two calls must stay paired.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.adapters.AlbumPageAdapter;
import com.lannorix.fm.adapters.PlaylistAdapter;
import com.lannorix.fm.business.TrackRangeHelper;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.business.playback.PlayQueue;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.downloadmgr.DownloadTask;
import com.lannorix.fm.common.widget.AutoScrollListView;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.ScrollDirectionListener;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerCallbackAdapter;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.lib.util.PlayerHelper;
import com.lannorix.lib.util.ViewUtils;
import com.lannorix.statistics.StatisticsAgent;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在播放列表
 * 
 */
public class PlayListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	LannoRixApplication app;
	PlayerActivity playerActivity;
	AlbumPageAdapter pageAdapter;
	private GridView gridView;

	PlaylistAdapter trackAdapter;

	DownloadManager downloadManager;

	private DownloadUpdateReceiver updateReceiver;

	AutoScrollListView listView;
	private AdapterView.OnItemClickListener trackClickListener = this;

	View pageContainer;
	View pageSubContainer1;
	private View rootView;

	LinearLayout horizontalPageContainer;
	ImageView colExpIndicator;

	/**
	 * 显示专辑的分页信息和集数.
	 */
	TextView albumTrackNum;

	/**
	 * 播放器控制
	 */
	PlayerEngine playerService;

	/**
	 * Handed to trackAdapter when the view is built; refreshPlayList and the download receiver
	 * change it in place and then call notifyDataSetChanged.
	 */
	ArrayList<Track> tracks = new ArrayList<Track>();

	private DTActionBar actionBar;

	private DTActionBar.ActionBarItem sortAction;

	/**
	 * Decoded once in onCreate together with descBitmap, so updateActionBar can swap the sort icon
	 * without decoding on every refresh.
	 */
	private Bitmap ascBitmap;

	private Bitmap descBitmap;

	/**
	 * Per-album sort order read from HistoryStore: 0 shows the ascending icon and any other value
	 * the descending one; loadPage passes it unchanged to the track request.
	 */
	int albumSortType;
	/**
	 * Album shown last; refreshPlayList compares the displayed album against it to decide whether
	 * to rebuild the page bar, and loadPage requests tracks by its id.
	 */
	Album album;

	/**
	 * Page highlighted in the page bar, on the same scale as the button tags, which are the page
	 * index plus one.
	 */
	int currentPage;
	/**
	 * Filled by buildPageButtons in page order and walked by highlightCurrentPage.
	 */
	private List<Button> pageButtons = new ArrayList<Button>(4);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = LannoRixApplication.getInstance();
		downloadManager = DownloadService.getManager(app);
		playerService = app.getPlayerControl();

		ascBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sort_playlist_asc);
		descBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sort_playlist_desc);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so wiring and the first refresh run
		// only on the first call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_playlist, null);
			listView = (AutoScrollListView) findViewById(R.id.listview);
			actionBar = (DTActionBar) findViewById(R.id.header);
			pageContainer = findViewById(R.id.page_container);
			gridView = (GridView) findViewById(R.id.gridview);
			pageSubContainer1 = findViewById(R.id.page_sub_container1);
			horizontalPageContainer = (LinearLayout) findViewById(R.id.horizontal_page_container);
			colExpIndicator = (ImageView) findViewById(R.id.page_col_exp_indicator);
			albumTrackNum = (TextView) findViewById(R.id.album_track_num);

			actionBar.setBackgroundResource(R.color.player_background_mask_actionbar);

			actionBar.setLeftItem(new DTActionBar.ActionBarItem(
					getString(R.string.public_back),
					BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_close)),
					new PlayListCloseListener(this));

			// 公共排序菜单
			sortAction = new DTActionBar.ActionBarItem("", ascBitmap);
			actionBar.addAction(DTActionBar.Position.RIGHT, sortAction, new PlayListSortListener(this));

			trackAdapter = new PlaylistAdapter(getActivity(), tracks);
			listView.setAdapter(trackAdapter);
			listView.setOnItemClickListener(trackClickListener);
			gridView.setOnItemClickListener(this);
			listView.setOnScrollListener(scrollListener);

			colExpIndicator.setOnClickListener(this);
			trackAdapter.setDownloadClickListener(new PlayListDownloadClickListener(this));

			// Runs after onAttach has set playerActivity, which refreshPlayList reads first.
			refreshPlayList();
		}

		// A cached view may still sit in the container of an earlier onCreateView, and Android
		// throws when a view that already has a parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Taps on the track rows go to listener instead of this fragment; the page grid keeps its own.
	 */
	public final void setOnTrackClickListener(AdapterView.OnItemClickListener listener) {
		// Stored so that onCreateView applies it if the list is built later; if the list already
		// exists it is switched at once.
		trackClickListener = listener;
		if (listView != null) {
			listView.setOnItemClickListener(listener);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a PlayerActivity host is accepted. refreshPlayList, applyBlurredBackground and the click
		// handlers all use playerActivity, which stays set until onDetach clears it.
		if (!(activity instanceof PlayerActivity)) {
			throw new ClassCastException(activity.toString() + " must be instance of "
					+ PlayerActivity.class.getName());
		}
		playerActivity = (PlayerActivity) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The reference to the host is dropped here; code that reads playerActivity relies on
		// running between onAttach and onDetach.
		playerActivity = null;
	}

	/**
	 * 由于Fragment的特性，需要用此方法查找local View，而不能直接调用Activity的findViewById
	 * 
	 * @param id
	 * @return
	 */
	private View findViewById(int id) {
		return rootView.findViewById(id);
	}

	private PlayerCallbackAdapter playerListener = new PlayListPlayerListener(this);

	@Override
	public void onResume() {
		app.addPlayerListener(playerListener);

		// A new receiver is made on each resume, and onPause unregisters this same instance.
		updateReceiver = new DownloadUpdateReceiver();
		IntentFilter filter = new IntentFilter("com.lannorix.fm.download.DownloadService.UpdateUi");
		playerActivity.registerReceiver(updateReceiver, filter);

		super.onResume();
	};

	@Override
	public void onPause() {
		app.removePlayerListener(playerListener);
		playerActivity.unregisterReceiver(updateReceiver);
		super.onPause();
	};

	/**
	 * Does nothing when the host has no displayed album; otherwise the page bar, track list and
	 * album field are all brought up to date for it.
	 */
	public final void refreshPlayList() {
		final Album displayAlbum = playerActivity.getDisplayAlbum();

		if (displayAlbum != null) {
			updateActionBar(displayAlbum);
			if (displayAlbum != null) {
				// When getPlayMode returns 1 the page bar is hidden and none of the page bar work
				// below runs.
				if (getPlayMode() == 1) {
					pageContainer.setVisibility(View.GONE);
				} else {
					pageContainer.setVisibility(View.VISIBLE);
					// The page bar is built the first time it is shown. After that it is rebuilt
					// only when the displayed album differs from the last one shown.
					if (pageAdapter == null || !displayAlbum.equals(album)) {
						// 确保第一次刷新分页
						albumTrackNum.setText(String.format(getString(R.string.album_page_info),
								displayAlbum.getTotalPage() + "", displayAlbum.getCount() + ""));
						album = displayAlbum;
						currentPage = displayAlbum.getCurrentPage();
						pageAdapter = new AlbumPageAdapter(playerActivity,
								displayAlbum.getCurrentPage(), displayAlbum);
						gridView.setAdapter(pageAdapter);
						buildPageButtons(displayAlbum);

						// 如果有背景，应用到分页栏
						applyBlurredBackground();

						highlightCurrentPage(displayAlbum);
					} else {
						// 同一专辑，选中当前正在浏览的分页
						pageAdapter.setCurrentPage(displayAlbum.getCurrentPage());
						highlightCurrentPage(displayAlbum);
					}
					// By now album is the displayed album in both branches. For example, an album
					// with a total of 1 page hides the bar just built, and 0 pages hides it as
					// well.
					if (album.getTotalPage() <= 1) {
						// 只有一页时，隐藏页栏
						pageContainer.setVisibility(View.GONE);
					}
				}
			}
			if (playerService != null) {
				PlayQueue playList = playerService.getPlaylist();
				// Cleared before the null checks, so a missing queue, current track or track list
				// leaves the list empty.
				tracks.clear();
				if (playList != null && playList.getCurrentTrack() != null
						&& playList.getTracks() != null) {
					// For album type 7 the rows come from the application's current album track
					// list instead of the queue.
					if (playList.getCurrentTrack().getAlbumType() == 7) {
						// 此类专辑不使用 playList.getTracks() 集合,要使用当前专辑的原始数据
						List<Track> srcTracks = LannoRixApplication.getInstance().getCurrentAlbum()
								.getTrackList();
						tracks.addAll(srcTracks);
					} else {
						tracks.addAll(playList.getTracks());
					}

					// States are stamped after every refill, because the tracks just added carry
					// whatever state the queue or album gave them.
					updateTrackStates();
					// Posted to the list's message queue, so the scroll runs after this call
					// returns and the list has handled the data change.
					listView.post(new ScrollToPlayingRunnable(this, playList));
				}
			}
			// Recorded even in play mode 1, where the page bar branch is skipped.
			album = displayAlbum;
		}
	}

	/**
	 * Stamps state 2 on tracks whose id matches a downloading or waiting task, then state 3 on
	 * tracks of a downloaded album whose id equals the queue's album id. Because the state 3 pass
	 * runs last, a track found in both ends as 3. Each pass compares every task or album track
	 * with every row.
	 */
	private void updateTrackStates() {
		// 更新下载列表的状态
		for (DownloadTask task : downloadManager.getDownloadingTasks()) {
			for (Track track : tracks) {
				if (task.getTrack().getId() == track.getId()) {
					track.setState(2);
				}
			}
		}
		List<DownloadTask> waitingTasks = downloadManager.getWaitingTasks();
		if (waitingTasks != null) {
			for (DownloadTask task : waitingTasks) {
				for (Track track : tracks) {
					if (task.getTrack().getId() == track.getId()) {
						track.setState(2);
					}
				}
			}
		}

		// 更新已经下载的状态
		List<Album> albums = downloadManager.getAlbums();

		if (albums != null) {
			for (Album album : albums) {
				PlayQueue playList = playerService.getPlaylist();
				if (playList != null && playList.getAlbum() != null) {
					if (album.getId() == playList.getAlbum().getId()) {
						for (Track track : album.getTrackList()) {
							for (Track _track : tracks) {
								if (_track.getId() == track.getId()) {
									_track.setState(3);
								}
							}
						}
					}
				} else {
					// Without a queue or queue album, no downloaded album can match, so the scan
					// stops at the first album.
					break;
				}

			}
		}
		// The adapter is notified once, after every state has been set.
		trackAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	final void applyBlurredBackground() {
		Drawable backgroundDrawable = playerActivity.getBackgroundDrawable();
		if (backgroundDrawable != null) {

			// 截取背景图作为分页栏背景
			if (backgroundDrawable instanceof BitmapDrawable) {
				Bitmap bgBmp = ((BitmapDrawable) backgroundDrawable).getBitmap();

				Display defaultDisplay = playerActivity.getWindowManager().getDefaultDisplay();
				// Display.getWidth and getHeight are deprecated, which the SuppressWarnings on
				// this method covers.
				int width = defaultDisplay.getWidth();
				int height = defaultDisplay.getHeight();
				Point size = new Point(width, height);

				// Clamped to the bitmap width so createBitmap stays in bounds. Example: a
				// 1080x1920 bitmap on a 720-wide display gives 720-wide strips, the first covering
				// y 960 to 1440 and the second 1440 to 1920.
				int sliceWidth = size.x;
				if (sliceWidth > bgBmp.getWidth()) {
					sliceWidth = bgBmp.getWidth();
				}
				Bitmap sliced = Bitmap.createBitmap(bgBmp, 0, bgBmp.getHeight() / 2, sliceWidth,
						bgBmp.getHeight() / 4);
				Drawable drawable = new BitmapDrawable(sliced);
				pageSubContainer1.setBackgroundDrawable(drawable);

				Bitmap sliced2 = Bitmap.createBitmap(bgBmp, 0, bgBmp.getHeight() * 3 / 4,
						sliceWidth, bgBmp.getHeight() / 4);
				View subContainer2 = findViewById(R.id.page_sub_container2);
				subContainer2.setBackgroundDrawable(new BitmapDrawable(sliced2));

			}
		}
	}

	/**
	 * 创建分页文本.
	 * 
	 * @param album
	 */
	private void buildPageButtons(Album album) {
		// Old buttons and views are removed first, so a rebuild for a new album replaces the bar
		// instead of appending to it.
		pageButtons.clear();
		horizontalPageContainer.removeAllViews();

		for (int i = 0; i < album.getTotalPage(); i++) {
			Button b = new Button(playerActivity);

			b.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));

			b.setPadding(CommonUtils.dpToPx(10.0F), 0, CommonUtils.dpToPx(10.0F), 0);

			// The label comes from TrackRangeHelper for the zero-based page index i.
			b.setText(TrackRangeHelper.formatTrackRange(album, i));

			b.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.text_size_h3));

			b.setBackgroundResource(R.color.transparent);

			// The tag is the one-based page number that onClick passes to loadPage and that
			// highlightCurrentPage compares with currentPage; the third button (i = 2) carries tag
			// 3.
			b.setTag(i + 1);
			b.setOnClickListener(this);

			// 使用分割线隔开
			ImageView divider = new ImageView(playerActivity);
			// LayoutParams 的 width 应该是以 px 为单位
			LayoutParams params = new LayoutParams(getResources()
					.getDimensionPixelSize(R.dimen.common_vertical_divider_width),
					LayoutParams.MATCH_PARENT);
			int margin = CommonUtils.dpToPx(10.0F);
			// A divider follows every button, the last one included.
			params.setMargins(0, margin, 0, margin);
			divider.setLayoutParams(params);
			divider.setBackgroundResource(R.color.player_playlist_page_divider);

			horizontalPageContainer.addView(b);
			horizontalPageContainer.addView(divider);

			pageButtons.add(b);
		}
	}

	/**
	 * Highlight the current page that viewer is reading.
	 * 
	 * @param album
	 */
	void highlightCurrentPage(Album album) {
		if (pageButtons != null) {
			for (Button b : pageButtons) {
				Integer pageNo = (Integer) b.getTag();
				if (pageNo != null && album != null) {
					// The Integer tag is unboxed for the comparison; buttons without a tag, or a
					// null album, fall through to gray.
					if (pageNo == currentPage) {
						// 高亮当前页
						b.setTextColor(getResources().getColor(R.color.orange));
					} else {
						b.setTextColor(getResources().getColor(R.color.text_color_gray_1));
					}
				} else {
					b.setTextColor(getResources().getColor(R.color.text_color_gray_1));
				}
			}
		}
	}

	/**
	 * Update title and sort action of ActionBar.
	 * 
	 * @param album
	 */
	final void updateActionBar(Album album) {
		// A null album leaves the title and sort icon unchanged.
		if (album != null) {
			actionBar.setTitle(album.getTitle());

			albumSortType = HistoryStore.getInstance().getAlbumSort(album.getId());
			if (albumSortType == 0) {
				sortAction.icon = (ascBitmap);
			} else {
				sortAction.icon = (descBitmap);
			}
			actionBar.refresh();
		}
	}

	/**
	 * Returns the queue's start index, or 0 when there is no player or no queue; refreshPlayList
	 * hides the page bar when this is 1.
	 */
	final int getPlayMode() {
		int playMode = 0;

		PlayQueue playlist = playerService == null ? null : playerService.getPlaylist();
		if (playlist != null) {
			playMode = playlist.getStartIndex();
		}

		return playMode;
	}

	private ScrollDirectionListener scrollListener = new PlayListScrollListener(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid positions start at 0, so position 0 loads page 1, matching the page button tags.
		if (parent instanceof GridView) {
			int pageNo = position + 1;
			loadPage(pageNo);
		} else {

			// 减去 header
			int trackPos = position - listView.getHeaderViewsCount();
			// Positions include list header rows, so with one header, tapped position 3 maps to
			// adapter track 2.
			Track track = trackAdapter.getTrack(trackPos);

			// 统计点击
			ArrayList<String> map = new ArrayList<String>();
			// The statistics list holds the current page, the track index, and "downloaded" when
			// the track's state is 3.
			map.add("" + currentPage);
			map.add(String.valueOf(trackPos));
			map.add((track != null && track.getState() == 3 ? "downloaded"
					: "undownloaded"));
			StatisticsAgent.onEvent(view.getContext(), "playlist page", "play", map);
			// A null track is still counted in statistics but nothing is played.
			if (track != null) {
				Album album = playerActivity.getCurrentAlbum();
				getPlayMode();
				PlayerHelper.launchPlayer(playerActivity, track, album);
			}

		}
	}

	@Override
	public void onClick(View v) {
		// The indicator toggles two animations: the sub-container slide and the page bar fade each
		// check their own visibility, independently of each other.
		if (v.getId() == R.id.page_col_exp_indicator) {
			if (pageSubContainer1.getVisibility() == View.VISIBLE) {
				// 使用属性动画, y 方向的平移量，即底部的高度

				int paddingBottom = ViewUtils.getMeasuredHeight(pageSubContainer1);

				// Slides the sub-container down by its own measured height, from 0 to that height;
				// the expand branch runs the same range backwards.
				ValueAnimator tranY = ObjectAnimator.ofFloat(pageSubContainer1, "translationY", new float[]{0.0F, paddingBottom});
				tranY.setInterpolator(new AccelerateInterpolator());
				tranY.setDuration(getResources().getInteger(R.integer.animation_time_short));
				tranY.addListener(new PlayListCollapseAnimListener(this));
				tranY.start();
			} else {
				int paddingBottom = ViewUtils.getMeasuredHeight(pageSubContainer1);

				ValueAnimator tranY = ObjectAnimator.ofFloat(pageSubContainer1, "translationY", new float[]{paddingBottom, 0.0F});
				tranY.setInterpolator(new AccelerateInterpolator());
				tranY.setDuration(getResources().getInteger(R.integer.animation_time_short));
				tranY.addListener(new PlayListExpandAnimListener(this));
				tranY.start();
			}

			// Fades the horizontal page bar from alpha 1 to 0, or from 0 back to 1 when it is not
			// visible.
			if (horizontalPageContainer.getVisibility() == View.VISIBLE) {
				ValueAnimator hide = ObjectAnimator.ofFloat(horizontalPageContainer, "alpha", new float[]{1.0F, 0.0F});
				hide.setInterpolator(new AccelerateInterpolator());
				hide.setDuration(getResources().getInteger(R.integer.animation_time_short));
				hide.addListener(new PlayListHideAnimListener(this));
				hide.start();
			} else {
				ValueAnimator show = ObjectAnimator.ofFloat(horizontalPageContainer, "alpha", new float[]{0.0F, 1.0F});
				show.setInterpolator(new AccelerateInterpolator());
				show.setDuration(getResources().getInteger(R.integer.animation_time_short));
				show.addListener(new PlayListShowAnimListener(this));
				show.start();
			}

		} else {
			// 页数栏点击
			Integer pageNo = (Integer) v.getTag();
			// Any other click is treated as a page button; views without an Integer tag are
			// ignored.
			if (pageNo != null) {
				loadPage(pageNo);
			}
		}
	}

	private void loadPage(int pageNo) {
		// No request is sent before refreshPlayList has set album; the reply goes to
		// PlayListPageCallback together with the requested page number.
		if (album != null) {
			// 加载本页歌曲
			ApiClientProvider.getClient().requestAlbumTracks(playerActivity, album.getId(), pageNo, albumSortType,
					new PlayListPageCallback(this, pageNo));
		}
	}

	void downloadTrack(Track track) {
		playerActivity.downloadTrack(track);
	}

	/**
	 * True on API level 11 and later.
	 */
	static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= 11;
	}

	/**
	 * 处理下载后，下载和播放列表实时变化
	 * 
	 * 
	 */
	private final class DownloadUpdateReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			// Null intents and other actions are ignored; a missing "type" extra yields -1, which
			// matches no case.
			if (intent == null || !"com.lannorix.fm.download.DownloadService.UpdateUi".equals(intent.getAction())) {
				return;
			}
			int type = intent.getIntExtra("type", -1);
			switch (type) {
				// Type 1 stamps state 3 on the matching row and type 6 stamps state 2; any other
				// type changes nothing.
				case 1:
					intent.getSerializableExtra("data_album");
					Track trackDownloaded = (Track) intent.getSerializableExtra("data_track");
					if (trackDownloaded != null) {
						for (Track track : tracks) {
							if (trackDownloaded.getId() == track.getId()) {
								track.setState(3);
								trackAdapter.notifyDataSetChanged();
								// Stops at the first row with the id, so a later duplicate of the
								// same track keeps its old state.
								break;
							}
						}
					}
					break;
				case 6:
					intent.getSerializableExtra("data_album");
					Track trackDownloading = (Track) intent.getSerializableExtra("data_track");
					if (trackDownloading != null) {
						for (Track track : tracks) {
							if (trackDownloading.getId() == track.getId()) {
								track.setState(2);
								trackAdapter.notifyDataSetChanged();
								break;
							}
						}
					}
					break;
			}
		}

	}
}
