/*
 * Builds the podcast home screen: a pull-to-refresh album list whose header holds an endlessly
 * wrapping banner pager with dot indicators, three new-podcast slots and three hot-rank slots.
 * onCreate wires the views, then either requests the home data through initialLoadCallback or,
 * when launched with a "podcast_tag" extra, switches straight to that tag's album list. The static
 * helpers (showNewPodcasts, showHotRanks, refreshBannerDots, markNoMoreData) take the activity as
 * a parameter and write its fields and views directly. Paging state lives in pageIndex, noMoreData
 * and selectedTag. Pull-up requests a page through refreshLoadCallback, and the tag picker's
 * result either filters by a tag or restores the home view.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.PodcastAlbumAdapter;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.lannorix.fm.common.widget.ChildViewPager;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.ProgressBarText;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Banner;
import com.lannorix.lib.api2.model.PodcastRecommend;
import com.lannorix.lib.api2.model.PodcastRecomment;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.Tag;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.lib.util.ListViewPlaceholders;
import com.lannorix.statistics.StatisticsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 播客首页
 */
public class PodcastActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private DTActionBar actionBar;
	PullToRefreshListView listView;
	private View headerView, headerContent;
	private TextView recommendTitle, newPodcastTitle, hotPodcastTitle;
	TextView searchTagView;
	private TextView tagButton, newPodcastMoreButton;
	private ViewGroup hotRankLayout;
	/**
	 * Page number sent with each by-tag list request; starts at 1 and is set back to 1 whenever a
	 * tag is applied or the home view is restored.
	 */
	int pageIndex = 1;
	int listOffset = 0;
	private PlayerEngine dataManager;
	View contentLayout;
	ProgressBarText progressBar;

	private int screenWidth;
	private int bannerHeight;
	/**
	 * Banner aspect ratio of 108:27, which is 4:1; onCreate derives bannerHeight from the screen
	 * width with it.
	 */
	private int bannerRatioWidth = 108;
	private int bannerRatioHeight = 27;

	ChildViewPager bannerPager;
	LinearLayout bannerDots;
	BannerPagerAdapter bannerAdapter;

	ImageView newPodcastFirstImage, newPodcastSecondImage, newPodcastThirdImage;
	TextView newPodcastFirstTitle, newPodcastSecondTitle, newPodcastThirdTitle;
	ImageView hotRankFirstImage, hotRankSecondImage, hotRankThirdImage;
	TextView hotRankFirstTitle, hotRankSecondTitle, hotRankThirdTitle;

	PodcastAlbumAdapter albumAdapter;
	ImageLoader.DisplayOptions bannerOptions;
	PodcastRecomment podcastRecomment = null;
	ResultList<Album> albumResult = null;
	/**
	 * Backing list handed to albumAdapter; it is cleared in place on each tag or home reset rather
	 * than reassigned, so the adapter keeps seeing the same list.
	 */
	ArrayList<Album> albums = new ArrayList<Album>();
	/**
	 * Its size sets both the pager's page count and the modulus that BannerPagerAdapter and
	 * refreshBannerDots use to map a page to a banner.
	 */
	ArrayList<Banner> banners = new ArrayList<Banner>();
	/**
	 * Lets onClick map each tapped new-podcast slot to its album; it stays empty until
	 * showNewPodcasts runs.
	 */
	ArrayList<Album> newPodcastAlbums = new ArrayList<Album>();
	/**
	 * Null means the home view; otherwise this is the tag whose albums the list shows, and its id
	 * goes with each page request.
	 */
	Tag selectedTag;
	Handler bannerHandler = new PodcastBannerHandler(this);
	/**
	 * Set by markNoMoreData and cleared on each tag or home reset; while it is true, pull-up shows
	 * the bottom label instead of sending a request.
	 */
	boolean noMoreData = false;

	// 页面改变动听
	private ViewPager.OnPageChangeListener pageChangeListener = new PodcastPageChangeListener(this);
	/**
	 * 初始加载
	 */
	ApiCallback initialLoadCallback = new PodcastRecommendCallback(this);

	/**
	 * 加载下页
	 */
	ApiCallback refreshLoadCallback = new PodcastListCallback(this);

	/**
	 * Always replaces the stored new-podcast albums, but fills the three title and image slots
	 * only when the list holds exactly three. With any other size the slots keep their old content
	 * while onClick already works from the new list.
	 */
	static void showNewPodcasts(PodcastActivity activity, ArrayList<Album> list) {
		activity.newPodcastAlbums.clear();
		activity.newPodcastAlbums.addAll(list);
		if (list != null && list.size() == 3) {
			activity.newPodcastFirstTitle.setText(list.get(0).getTitle());
			activity.newPodcastSecondTitle.setText(list.get(1).getTitle());
			activity.newPodcastThirdTitle.setText(list.get(2).getTitle());
			ImageLoader.displayImage(list.get(0).getImageUrl(), activity.newPodcastFirstImage, activity.bannerOptions);
			ImageLoader.displayImage(list.get(1).getImageUrl(), activity.newPodcastSecondImage, activity.bannerOptions);
			ImageLoader.displayImage(list.get(2).getImageUrl(), activity.newPodcastThirdImage, activity.bannerOptions);
		}
	}

	/**
	 * Fills up to three hot-rank slots, each behind its own size check. A list of two sets the
	 * first two slots and leaves the third untouched; null or empty changes nothing. Each image
	 * that gets filled also gets a fresh click listener built around the activity.
	 */
	static void showHotRanks(PodcastActivity activity, ArrayList<PodcastRecommend> list) {
		if (list != null && list.size() != 0) {
			if (list.size() > 0) {
				activity.hotRankFirstTitle.setText(list.get(0).getTitle());
				ImageLoader.displayImage(list.get(0).getImageUrl(), activity.hotRankFirstImage, activity.bannerOptions);
				activity.hotRankFirstImage.setOnClickListener(new PodcastRanksClickListener(activity));
			}
			if (list.size() > 1) {
				activity.hotRankSecondTitle.setText(list.get(1).getTitle());
				ImageLoader.displayImage(list.get(1).getImageUrl(), activity.hotRankSecondImage, activity.bannerOptions);
				activity.hotRankSecondImage.setOnClickListener(new HotRankFirstClickListener(activity));
			}
			if (list.size() > 2) {
				activity.hotRankThirdTitle.setText(list.get(2).getTitle());
				ImageLoader.displayImage(list.get(2).getImageUrl(), activity.hotRankThirdImage, activity.bannerOptions);
				activity.hotRankThirdImage.setOnClickListener(new HotRankSecondClickListener(activity));
			}
		}
	}

	// 根据当前页重建轮播图的指示点
	static void refreshBannerDots(PodcastActivity activity) {
		int currentItem = activity.bannerPager.getCurrentItem();
		// The pager count is Integer.MAX_VALUE when there is more than one banner, so the page
		// index is reduced modulo the banner count: with 3 banners on page 7, dot 7 % 3 = 1 is
		// selected. With zero banners the index is 0 and the loop adds no dots.
		int selected = activity.banners.size() > 0 ? currentItem % activity.banners.size() : 0;
		// The dots are rebuilt from scratch on each call rather than toggled, so their number
		// follows banners.size() after a reload.
		activity.bannerDots.removeAllViews();
		for (int index = 0; index < activity.banners.size(); index++) {
			LannoRixApplication application = LannoRixApplication.getInstance();
			ImageView dotView = new ImageView(application);
			LannoRixApplication.getInstance();
			// Each dot is 5dp square; setMargins below takes pixels, so the 3 side margins are raw
			// pixels.
			int dotWidth = CommonUtils.dpToPx(5.0F);
			LannoRixApplication.getInstance();
			int dotHeight = CommonUtils.dpToPx(5.0F);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotHeight);
			params.setMargins(3, 0, 3, 0);
			dotView.setLayoutParams(params);
			if (index == selected) {
				dotView.setImageResource(R.drawable.ic_podcast_banner_dot_selected);
			} else {
				dotView.setImageResource(R.drawable.ic_podcast_banner_dot_normal);
			}
			activity.bannerDots.addView(dotView);
		}
	}

	/**
	 * Always returns true. Once the flag is set, later pull-ups of the same list show the bottom
	 * label instead of loading another page.
	 */
	static boolean markNoMoreData(PodcastActivity activity) {
		activity.noMoreData = true;
		return true;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataManager = LannoRixApplication.getInstance().getPlayerControl();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Keeps the 108:27 ratio against the full screen width: a 1080px wide screen gives 1080 *
        // 27 / 108 = 270px.
        bannerHeight = (int) (((float) (screenWidth * bannerRatioHeight) / (float) bannerRatioWidth));
        // Options for the header's new-podcast and hot-rank images. The banner pages use their own
        // full-width options, set in BannerPagerAdapter.
        bannerOptions = new ImageLoader.DisplayOptions(R.drawable.ic_podcast_default_banner, ImageSizes.smallSize, 0);


        setContentView(R.layout.activity_podcast);

        contentLayout = findViewById(R.id.content_layout);
        // The content starts hidden. applyTagFilter and the home reset in onActivityResult hide it
        // again and show the progress bar before each fresh load.
        contentLayout.setVisibility(View.INVISIBLE);
    	//播客首页actionBar
        actionBar = (DTActionBar) findViewById(R.id.header);
		Bitmap backLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back);
		DTActionBar.ActionBarItem backItem = new DTActionBar.ActionBarItem(getString(R.string.public_back),backLogo);
    	actionBar.setTitle((CharSequence) getString(R.string.podcast_actionbar_title));
        actionBar.setLeftItem(backItem, new PodcastBackClickListener(this));
        ActionBarHelper actionBarHelper = new ActionBarHelper(actionBar, "podcast station");
	    actionBarHelper.updateActionBar();
        
        recommendTitle = (TextView) findViewById(R.id.podcast_recomment_title);
        searchTagView = (TextView) findViewById(R.id.podcast_search_tag);
        searchTagView.setOnClickListener(this);
        // Shown only after applyTagFilter puts a tag name in it; the home reset hides it again
        // with GONE.
        searchTagView.setVisibility(View.INVISIBLE);

        listView = (PullToRefreshListView) findViewById(R.id.podcast_list);
        albumAdapter = new PodcastAlbumAdapter(this, albums);

		// Inflated without a parent and added later as a list header, so its children are looked
		// up on headerView, not through the activity's findViewById.
		headerView = LayoutInflater.from(this).inflate(R.layout.header_podcast_listview, null);
		progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);
		bannerDots = (LinearLayout) headerView.findViewById(R.id.banner_dot);
		bannerPager = (ChildViewPager) headerView.findViewById(R.id.podcast_image_viewpager);
		headerContent = headerView.findViewById(R.id.podcast_header_content);
		bannerAdapter = new BannerPagerAdapter(this);
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setOnItemTapListener(new PodcastBannerPageListener(this));

		bannerPager.setOnPageChangeListener(pageChangeListener);

		tagButton = (TextView) findViewById(R.id.podcast_tag);
		tagButton.setOnClickListener(this);

		newPodcastMoreButton = (TextView) headerView.findViewById(R.id.podcast_new_podcast_more);
		newPodcastMoreButton.setOnClickListener(this);

		newPodcastTitle = (TextView) headerView.findViewById(R.id.podcast_new_podcast_title);
		hotPodcastTitle = (TextView) headerView.findViewById(R.id.podcast_hot_podcast);

		newPodcastFirstImage = (ImageView) headerView.findViewById(R.id.podcast_new_podcast_first);
		newPodcastSecondImage = (ImageView) headerView.findViewById(R.id.podcast_new_podcast_second);
		newPodcastThirdImage = (ImageView) headerView.findViewById(R.id.podcast_new_podcast_third);
		newPodcastFirstImage.setOnClickListener(this);
		newPodcastSecondImage.setOnClickListener(this);
		newPodcastThirdImage.setOnClickListener(this);
		newPodcastFirstTitle = (TextView) headerView.findViewById(R.id.podcast_new_podcast_first_title);
		newPodcastSecondTitle = (TextView) headerView.findViewById(R.id.podcast_new_podcast_second_title);
		newPodcastThirdTitle = (TextView) headerView.findViewById(R.id.podcast_new_podcast_third_title);

		hotRankLayout = (ViewGroup) headerView.findViewById(R.id.podcast_hot_rank);
		hotRankFirstImage = (ImageView) hotRankLayout.findViewById(R.id.first_image_view);
		hotRankSecondImage = (ImageView) hotRankLayout.findViewById(R.id.second_image_view);
		hotRankThirdImage = (ImageView) hotRankLayout.findViewById(R.id.third_image_view);
		// showHotRanks replaces these listeners with its own once hot-rank data is shown.
		hotRankSecondImage.setOnClickListener(this);
		hotRankThirdImage.setOnClickListener(this);

		TextView titleView = (TextView) hotRankLayout.findViewById(R.id.layout_title);
		titleView.setText("分类金榜");
		hotRankLayout.findViewById(R.id.more).setOnClickListener(new HotRanksMoreClickListener(this));

		hotRankFirstTitle = (TextView) hotRankLayout.findViewById(R.id.first_title);
		hotRankSecondTitle = (TextView) hotRankLayout.findViewById(R.id.second_title);
		hotRankThirdTitle = (TextView) hotRankLayout.findViewById(R.id.third_title);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(screenWidth, bannerHeight);
        // The pager is sized in pixels from screenWidth and bannerHeight, so the banner follows
        // the computed ratio.
        bannerPager.setLayoutParams(params2);

        // Added before setAdapter, which older ListView versions require for header views. It also
        // counts as a row in item positions, which onItemClick skips.
        listView.getRefreshableView().addHeaderView(headerView);
        listView.setAdapter(albumAdapter);
        // Only pulling from the end is enabled, so the list offers pull-up paging alone and
        // onPullDownToRefresh is left empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        ListViewPlaceholders.showNoNetworkView(this, listView, new PodcastCategoryClickListener(this));

        Intent intent = getIntent();
        // A tag in the launch intent skips the home load: applyTagFilter hides the header and
        // requests page 1 of that tag.
        if(intent != null && intent.getSerializableExtra("podcast_tag") != null) {
            applyTagFilter(getIntent());
        } else {
        	ApiClientProvider.createClient().loadPodcastHome(this, initialLoadCallback);
        }
    }

	@Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { }

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// There are three outcomes. If the end is already reached, the bottom message shows and a
		// runnable is posted after one second. With network, a page is requested. Without network,
		// the no-network labels show and a stop runnable is posted after one second.
		if (noMoreData) {
			listView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
			listView.setPullLabel(getResources().getString(R.string.pull_to_refresh_bottom));

			listView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
			listView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
			listView.postDelayed(new PodcastRefreshRunnable(this), 1000);
		} else {
			if (NetworkUtils.isNetworkAvailable(this)) {
				// The normal drawable and labels are set again on each pull because the other two
				// branches overwrite them.
				listView.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_loading));
				listView.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
				listView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
				listView.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));

				// Requests the page numbered pageIndex of the selected tag (0, all, on the home).
				// Every fresh home or tag load resets pageIndex to 1 and clears noMoreData.
				ApiClientProvider.createClient().loadPodcastByTag(this, refreshLoadCallback, pageIndex, selectedTag == null ? 0 : selectedTag.getId());
			} else {
				listView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
				listView.setPullLabel(getResources().getString(R.string.pull_to_refresh_no_net));
				listView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
				listView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
				listView.postDelayed(new PodcastStopRefreshRunnable(this), 1000);
			}
		}
	}

	@Override
	protected void onResume() {
		// A delayed message 0 is queued four seconds after each resume.
		bannerHandler.sendEmptyMessageDelayed(0, 4000);
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 跳过列表头部
		position--;
		// Two rows come before the first album in the list, so the position is shifted down by
		// two. Taps on either leading row or on the trailing loading row are ignored, and the
		// shifted index is also what the statistics record.
		position--;
		if (position < 0 || position >= albums.size())
			return;
		Album album = albumAdapter.getAlbum(position);
		AlbumTrackListActivity.startFromList(this, album);
		
		// Statistics payload: the shifted list index, the literal "album", then the album id as a
		// string.
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(String.valueOf(position));
		arrayList.add("album");
		arrayList.add(album.getId()+"");
		StatisticsAgent.recordEventList(view.getContext(), "podcast station", "hot_podcast", arrayList);
	}

	@Override
	public void onClick(View v) {
		// Both tag buttons open the tag picker with the current tag; only podcast_tag also records
		// the StatisticsAgent event. The three new-podcast slots check newPodcastAlbums' size
		// first, so taps before showNewPodcasts has filled it start nothing.
		switch (v.getId()) {
		case R.id.podcast_search_tag:
			StatHelper.recordEvent(this, StatHelper.PageEvent.Podcast, "tag");
			PodcastTagsActivity.start(this, selectedTag);
			break;

		case R.id.podcast_tag:
			StatHelper.recordEvent(this, StatHelper.PageEvent.Podcast, "tag");
			StatisticsAgent.recordEventList(v.getContext(), "podcast station", "tag", null);
			PodcastTagsActivity.start(this, selectedTag);
			break;
		case R.id.podcast_new_podcast_more:
			StatHelper.recordEvent(this, StatHelper.PageEvent.Podcast, "PodcastNewMore");
			StatisticsAgent.recordEventList(v.getContext(), "podcast station", "more_podcast", null);
			PodcastNewActivity.start(this);
			break;
		case R.id.podcast_new_podcast_first:
			StatHelper.recordEvent(this, StatHelper.PageEvent.Podcast, "podcastNew");
			if (newPodcastAlbums.size() > 0) {
				AlbumTrackListActivity.startFromList(this, newPodcastAlbums.get(0));
				ArrayList<String> arrayList = new ArrayList<String>();
				arrayList.add("0");
				arrayList.add("album");
				arrayList.add(newPodcastAlbums.get(0).getId()+"");
				StatisticsAgent.recordEventList(v.getContext(), "podcast station", "new_podcast", arrayList);
			}
			break;
		case R.id.podcast_new_podcast_second:
			if (newPodcastAlbums.size() > 1) {
				StatHelper.recordEvent(this, StatHelper.PageEvent.Podcast, "podcastNew");
				ArrayList<String> arrayList = new ArrayList<String>();
				arrayList.add("1");
				arrayList.add("album");
				arrayList.add(newPodcastAlbums.get(1).getId()+"");
				StatisticsAgent.recordEventList(v.getContext(), "podcast station", "new_podcast", arrayList);
				AlbumTrackListActivity.startFromList(this, newPodcastAlbums.get(1));
			}
			break;
		case R.id.podcast_new_podcast_third:
			if (newPodcastAlbums.size() > 2) {
				StatHelper.recordEvent(this, StatHelper.PageEvent.Podcast, "podcastNew");
				ArrayList<String> arrayList = new ArrayList<String>();
				arrayList.add("2");
				arrayList.add("album");
				arrayList.add(newPodcastAlbums.get(2).getId()+"");
				StatisticsAgent.recordEventList(v.getContext(), "podcast station", "new_podcast", arrayList);
				AlbumTrackListActivity.startFromList(this, newPodcastAlbums.get(2));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) { }

	@Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Picks the sticky title from screen Y positions. While it sits above newPodcastTitle it
		// reads hot recommend; between newPodcastTitle and hotPodcastTitle it reads new podcast;
		// otherwise hot podcast. This runs on every scroll callback, so each branch compares
		// against the current text before setting it.
		int location[] = new int[2];
		int newLocatiion[] = new int[2];
		int hotLocation[] = new int[2];
		recommendTitle.getLocationOnScreen(location);
		newPodcastTitle.getLocationOnScreen(newLocatiion);
		hotPodcastTitle.getLocationOnScreen(hotLocation);

		if (location[1] < newLocatiion[1]) {
			if (!getString(R.string.podcast_hot_recomment).equals(recommendTitle.getText()))
				recommendTitle.setText(getString(R.string.podcast_hot_recomment));
		} else if (location[1] < hotLocation[1]) {
			if (!getString(R.string.podcast_new_podcast).equals(recommendTitle.getText()))
				recommendTitle.setText(getString(R.string.podcast_new_podcast));
		} else {
			if (!getString(R.string.podcast_hot_podcast).equals(recommendTitle.getText()))
				recommendTitle.setText(getString(R.string.podcast_hot_podcast));
		}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Switches on resultCode first. Request 1 with RESULT_OK applies the returned tag, and
		// request 1 with RESULT_FIRST_USER restores the home view; any other result does nothing.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 1)
				applyTagFilter(data);
			break;
		case RESULT_FIRST_USER:
			if (requestCode == 1) {
				// The same paging reset as applyTagFilter, except that the header is shown again
				// and selectedTag is dropped, so later pull-ups request tag id 0.
				pageIndex = 1;
				noMoreData = false;
				listView.onRefreshComplete();
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				headerContent.setVisibility(View.VISIBLE);
				albums.clear();
				albumAdapter.notifyDataSetChanged();
				// The banners are cleared and the adapter notified, so the pager drops its stale
				// pages before the home data is requested again.
				banners.clear();
				bannerAdapter.notifyDataSetChanged();
				selectedTag = null;
				searchTagView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
		 	    contentLayout.setVisibility(View.INVISIBLE);
				ApiClientProvider.createClient().loadPodcastHome(this, initialLoadCallback);
			}
			break;
		}
	}

	/**
	 * A null intent is ignored. Otherwise paging restarts at page 1, onRefreshComplete ends any
	 * pull in progress, and the list is emptied with the header hidden so only tag results show. A
	 * request goes out only when the extra holds a tag; without one the list stays empty and
	 * nothing is loaded.
	 */
	private void applyTagFilter(Intent data) {
		if (data == null)
			return;
		this.selectedTag = (Tag) data.getSerializableExtra("podcast_tag");
		pageIndex = 1;
		noMoreData = false;
		listView.onRefreshComplete();
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		headerContent.setVisibility(View.GONE);
		albums.clear();
		albumAdapter.notifyDataSetChanged();
		if (selectedTag != null) {
			searchTagView.setText(selectedTag.getName());
			searchTagView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
	 	    contentLayout.setVisibility(View.INVISIBLE);
			ApiClientProvider.createClient().loadPodcastByTag(this, refreshLoadCallback, pageIndex, selectedTag.getId());
		}
	}

    @Override
    protected void onPause() {
		// Drops the pending banner message queued in onResume, so it does not fire while the
		// activity is paused.
		bannerHandler.removeMessages(0);
        super.onPause();
    }

    /**
     * Serves one page per banner position and wraps positions modulo the banner count, so the
     * pager scrolls endlessly when there are two or more banners.
     */
    final class BannerPagerAdapter extends PagerAdapter {
    	private Context context;
    	private ImageLoader.DisplayOptions bannerOptions;

    	@Override
		public final int getCount() {
			// More than one banner gives Integer.MAX_VALUE pages for the endless wrap. One banner
			// gives a single, non-scrolling page, and zero banners give no pages.
			return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
		}

		public BannerPagerAdapter(Context context) {
			this.context = context;
			// Full-width image options, separate from the activity's small-size bannerOptions used
			// in the header slots.
			this.bannerOptions = new ImageLoader.DisplayOptions(R.drawable.ic_podcast_default_banner, ImageSizes.fullWidth, 0);
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			View itemView = null;
			TextView numberView = null;
			ImageView itemImageView = null;
			Banner banner = null;
			itemView = LayoutInflater.from(PodcastActivity.this).inflate(R.layout.viewpage_item_podcast, null);
			// The same modulo mapping as refreshBannerDots: with 4 banners, position 10 shows
			// banner 10 % 4 = 2. The size check below keeps banner null when no banner exists at
			// that index.
			int currentItem = banners.size() > 0 ? position % banners.size() : 0;
			if (banners.size() > currentItem) {
				banner = banners.get(currentItem);
			}
			// Only type 0x01 banners get an image and a play count, with their content cast to
			// Album to read the play times. Any other type, or no banner, leaves the inflated page
			// bare.
			if (banner != null && banner.getType() == 0x01) {
				itemImageView = (ImageView) itemView.findViewById(R.id.podcast_recomment_image);
				ImageLoader.displayImage(banner.getImageUrl(), itemImageView, bannerOptions);
				numberView = (TextView) itemView.findViewById(R.id.podcast_recomment_image_playtimes);
				numberView.setText(String.format(getString(R.string.public_playtimes), StringUtil.formatCount(((Album) banner.getContent()).getPlayTimes())));
			}
			// The inflated view is both added to the container and returned as the page key, which
			// destroyItem and isViewFromObject rely on.
			container.addView(itemView);
			return itemView;
		}

    	@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public final boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
