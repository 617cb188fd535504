/*
 * Album page. It takes an Album from its arguments, restores the last played track and sort order
 * from HistoryStore, and requests either the page around that track or the first track page plus
 * the album info. When bindAlbum receives a loaded album, it fills the header (cover, blurred
 * cover, play count, podcaster, subscribe button) and a two-tab ViewPager of tracks and details.
 * refreshSubscribeState keeps the subscribed flag in step across this album, the application's
 * album lookup and the player's playlist album. Subscribing while logged out goes through a login
 * screen started for result with request code 2.
 */
package com.lannorix.fm.modules.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.blank.EmptyStateHelper;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.business.share.ShareInfo;
import com.lannorix.fm.business.share.SharePopup;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.util.dialog.ActionCallback;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.fm.common.widget.PullZoomStickyNavLayout;
import com.lannorix.fm.common.widget.StickyNavLayout;
import com.lannorix.fm.fragment.AbstractBaseFragment;
import com.lannorix.fm.module.Play.CoverImageListener;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.widgets.PagerSlidingTabStrip;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.statistics.StatisticsAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends AbstractBaseFragment implements View.OnClickListener {
    /**
     * Player control taken from the application in initData; refreshSubscribeState reads its
     * playlist album and skips it while this is still null.
     */
    private PlayerEngine albumCache;

    /**
     * nav icon
     */
    private ImageView naviBack;


    /**
     * share icon
     */
    ImageView share;
    /**
     * The fake* views form a second, transparent action bar with white icons. Their view ids match
     * the real bar's, so the same onClick cases handle both back buttons and both share buttons.
     */
    ImageView fakeShare;

    /**
     * pull down Layout
     */
    StickyNavLayout stickyNav;

    /**
     * action bar Layout
     */
    ViewGroup actionLayout;
    TextView titleView;
    ImageView fakeNaviBack;

    View statusBarBackground;
    LinearLayout fakeActionLayout;
    /**
     * Rebuilt, with new tab fragments, on each non-null bindAlbum.
     */
    AlbumPagerAdapter pagerAdapter;
    /**
     * Set only when a loaded album has a podcaster; the podcaster click does nothing while it is
     * null.
     */
    Podcaster podcaster;
    PagerSlidingTabStrip fragmentsTab;
    ViewPager viewPager;
    ImageView blurAlbumImage;
    ImageView albumImage;
    TextView albumTitle;
    TextView playTimes;
    ImageView podcastImage;
    TextView podcastName;
    ImageView podcastVip;
    private TextView subscribeAlbum;

    View podcastLayout;
    View subscribeAlbumLayout;
    /**
     * Latest track played in this album, from HistoryStore; when it is set, loadTrack asks for the
     * album by that track instead of by page number.
     */
    Track track;
    int currentPage;
    private LannoRixApplication app = LannoRixApplication.getInstance();
    private DownloadManager downloadTask;
    ImageLoader.DisplayOptions defaultCoverOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_1_to_1, ImageSizes.mediumHeight, 0);
    private ImageLoader.DisplayOptions blurCoverOptions = new ImageLoader.DisplayOptions(R.drawable.bg_player_track_blur, ImageSizes.mediumHeight, 0);
    ImageLoader.DisplayOptions headOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_head, ImageSizes.tinySize, 0);
    private ImageLoader.ImageDisplayConfig imageOptions = new ImageLoader.ImageDisplayConfig();
    ImageLoader.DisplayOptions coverOptions = new ImageLoader.DisplayOptions(R.drawable.bg_player_track_blur, 125, 125);
    /**
     * Starts as an empty Album so the field is non-null before the arguments are read; the
     * arguments and bindAlbum each replace it.
     */
    Album     album            = new Album();
    /**
     * Page number passed to loadAlbumTracks; it starts at the first page.
     */
    int trackPage = 1;
    EmptyStateView emptyStateView;
    /**
     * Handed to the empty-state view in loadTrack as its callback.
     */
    private ActionCallback trackChangeListener = new AlbumRefreshCallback(this);
    private StickyNavLayout.OnScrollListener scrollListener = new StickyNavScrollListener(this);
    private boolean isFirstLoad = true;
    private boolean isFirstShow = true;


    public AlbumFragment() {
        imageOptions.retryCount = 5;
    }

    public static AlbumFragment newInstance(Album album) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        Album clone = album.clone();
        args.putSerializable("album", clone != null ? clone : album);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 显示加载到的专辑信息，为空时提示无法获取
     */
    final void bindAlbum(Album loadedAlbum) {
        int gone = View.GONE;
        // A null result leaves the current album and views as they are and only shows a toast, and
        // only while isActive() is true.
        if (loadedAlbum != null) {
            album = loadedAlbum;
            ImageLoader.displayImage(album.getImageUrl(), albumImage, defaultCoverOptions);
            // The cover URL is fetched twice: once displayed straight into albumImage, and once
            // loaded through CoverImageListener, which is built around blurAlbumImage.
            ImageLoader.loadImage(album.getImageUrl(),
                    new CoverImageListener(blurAlbumImage, album.getImageUrl()), coverOptions);
            playTimes.setText(StringUtil.formatCount(album.getPlayTimes()));
            albumTitle.setText(album.getTitle());
            titleView.setText(album.getTitle());
            Podcaster albumPodcaster = album.getPodcaster();
            if (albumPodcaster != null) {
                podcaster = albumPodcaster;
                String imageUrl = albumPodcaster.getImageUrl();
                if (!StringUtil.isEmpty(imageUrl)) {
                    ImageLoader.displayImage(imageUrl, podcastImage, headOptions, new ImageLoader.ImageDisplayConfig(true));
                }
                podcastVip.setVisibility(albumPodcaster.isVip() ? View.VISIBLE : gone);
                podcastName.setText(albumPodcaster.getRealName());
                podcastLayout.setVisibility(View.VISIBLE);
                podcastLayout.setOnClickListener(this);
            } else {
                // The layout is hidden, but a podcaster kept from an earlier bind is not cleared.
                podcastLayout.setVisibility(View.GONE);
            }
            refreshSubscribeState();
            // Two tabs in a fixed order, tracks at position 0 and details at position 1;
            // getPageTitle relies on this order. Each tab's newInstance stores its own clone of
            // the album where clone returns one.
            List<Fragment> pages = new ArrayList<>();
            pages.add(AlbumTracksFragment.newInstance(loadedAlbum));
            pages.add(AlbumDetailInfoFragment.newInstance(loadedAlbum));
            // Uses the activity's fragment manager; the album's track total becomes the count in
            // the first tab's title.
            pagerAdapter = new AlbumPagerAdapter(getActivity().getSupportFragmentManager(), pages,
                    loadedAlbum.getTrackListTotoalNumber());
            viewPager.setAdapter(pagerAdapter);
            fragmentsTab.setViewPager(viewPager);
            // Share and subscribe clicks are wired only here, so those buttons do nothing until a
            // non-null album has been bound.
            share.setOnClickListener(this);
            fakeShare.setOnClickListener(this);
            subscribeAlbumLayout.setOnClickListener(this);
        } else if (isActive()) {
            ToastUtils.showToast(getContext(), "无法获取专辑信息");
        }
    }

    final View getContentInfoLayout() {
        return findViewById(R.id.contentInfoLayout);
    }

    @Override
    protected final void initViews() {//initViews中初始化成员变量
        stickyNav = (StickyNavLayout) findViewById(R.id.stickyNav);
        blurAlbumImage = (ImageView) findViewById(R.id.blurAlbumImage);
        albumImage = (ImageView) findViewById(R.id.albumImage);
        playTimes = (TextView) findViewById(R.id.playTimes);
        albumTitle = (TextView) findViewById(R.id.albumTitle);
        podcastImage = (ImageView) findViewById(R.id.podcastImage);
        podcastName = (TextView) findViewById(R.id.podcastName);
        podcastVip = (ImageView) findViewById(R.id.podcastVip);
        subscribeAlbum = (TextView) findViewById(R.id.subscribeAlbum);
        subscribeAlbumLayout = findViewById(R.id.subscribeAlbumLayout);
        podcastLayout = findViewById(R.id.podcastLayout);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragmentsTab = (PagerSlidingTabStrip) findViewById(R.id.fragmentsTab);
        PullZoomStickyNavLayout pullZoomStickyNavLayout = (PullZoomStickyNavLayout) findViewById(R.id.pullZoomView);
        ViewGroup zoomView = (ViewGroup) findViewById(R.id.topView);
        // The same topView serves as both the header container and the zoom view of the
        // pull-to-zoom layout.
        pullZoomStickyNavLayout.setHeaderContainer(zoomView);
        pullZoomStickyNavLayout.setZoomView(findViewById(R.id.topView));

        actionLayout = (ViewGroup) findViewById(R.id.actionLayout);
        titleView = (TextView) actionLayout.findViewById(R.id.title);
        statusBarBackground = actionLayout.findViewById(R.id.statusBarBackGround);
        naviBack = (ImageView) findViewById(R.id.naviBack);
        share = (ImageView) actionLayout.findViewById(R.id.share);

        fakeActionLayout = (LinearLayout) findViewById(R.id.fakeActionLayout);
        // The fake bar gets a transparent background, no bottom line, white back and share icons,
        // and a visible share button.
        fakeActionLayout.findViewById(R.id.barRoot).setBackgroundColor(fakeActionLayout.getResources().getColor(R.color.transparent));
        fakeActionLayout.findViewById(R.id.bottomLine).setVisibility(View.GONE);
        fakeNaviBack = (ImageView) fakeActionLayout.findViewById(R.id.naviBack);
        fakeNaviBack.setImageResource(R.drawable.white_ico);
        fakeShare = (ImageView) fakeActionLayout.findViewById(R.id.share);
        fakeShare.setImageResource(R.drawable.ico_share_white_no_padding);
        fakeShare.setVisibility(View.VISIBLE);

        // Tab page changes go to AlbumPageChangeListener, and scrolling of the sticky layout goes
        // to StickyNavScrollListener.
        fragmentsTab.pageChangeListener = new AlbumPageChangeListener(this);
        stickyNav.setOnScrollListener(scrollListener);
    }

    @Override
    protected final void initData() {
        // Both back buttons are wired before any data check, so navigation works even when no
        // album can be loaded.
        naviBack.setOnClickListener(this);
        fakeNaviBack.setOnClickListener(this);

        // A missing key keeps the empty default album; a present key replaces it.
        if (getArguments() != null && getArguments().containsKey("album")) {
            album = (Album) getArguments().getSerializable("album");
        }
        if (album != null) {
            // Both history lookups use the album id: the latest played track decides which request
            // loadTrack sends, and the saved sort type is copied onto the album before any request
            // reads it.
            track = HistoryStore.getInstance().getLatestAlbumTrack(album.getId());
            album.setSortType(HistoryStore.getInstance().getAlbumSort(album.getId()));
            loadTrack();
            initViews();
            // The blur layout work is queued on blurAlbumImage and runs after this method returns.
            blurAlbumImage.post(new AlbumBlurLayoutRunnable(this));
            downloadTask = DownloadService.getManager(app);
            albumCache = app.getPlayerControl();
        } else {
            // Reached only when the arguments held null under the key; nothing is loaded and only
            // the fragment tag is logged.
            Logger.logDebug(tag);
        }
    }

    /**
     * Sends the subscribe request with SubscribeCallback. It is called from the subscribe click
     * when the user is logged in and not yet subscribed, and from onActivityResult after a
     * successful login.
     */
    private void subscribeAlbum() {
        ApiClientProvider.createClient().subscribeAlbum(getContext(), album.getId(), new SubscribeCallback(this));
    }

    final void loadTrack() {
        // With a remembered track, a single request keyed by that track replaces the separate
        // track-page and album-info requests of loadTrackList.
        if (track != null) {
            Track t = track;
            ApiClientProvider.createClient().loadAlbumByTrack(getActivity(), album.getId(), t.getId(), HistoryStore.getInstance().getAlbumSort(album.getId()), new AlbumPageLoadCallback(this));
        } else {
            loadTrackList();
        }
        // The empty-state view is attached to rootView after either request is sent; the previous
        // view, if any, is handed in and the returned one is kept, so the next line's call acts on
        // it.
        emptyStateView = EmptyStateHelper.attachEmptyState(rootView, emptyStateView, trackChangeListener);
        emptyStateView.setTopMarginVisible(true);
    }

    final void loadTrackList() {
        // These are two independent requests: tracks for page trackPage, using the album's sort
        // type and last download time, and the album info, with no callback passed here.
        ApiClientProvider.createClient().loadAlbumTracks(getActivity(), album.getId(), trackPage, album.getSortType(), album.getLastDownloadAt(), new AlbumLoadCallback(this));
        ApiClientProvider.createClient().loadAlbumInfo(getActivity(), album.getId());
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The subscribed flag is copied from the application's album with the same id, and the
            // button is redrawn; if no such album exists, nothing changes.
            Album albumIndex = LannoRixApplication.getInstance().findAlbum(album.getId());
            if (albumIndex != null) {
                if (albumIndex.isSubscribed()) {
                    album.setSubscribed(true);
                    refreshSubscribeState();
                } else {
                    album.setSubscribed(false);
                    refreshSubscribeState();
                }
            }
        } catch (Exception e) {
            // Any exception from the lookup or the redraw is printed and swallowed, so onResume
            // always completes.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SharePopup sees every result first. Request code 2 is the one LoginGuideActivity is
        // started with from the subscribe click, so a successful login goes straight on to
        // subscribing.
        SharePopup.getInstance().onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            subscribeAlbum();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pager over a fixed list of tab fragments; the track count used in the first title is fixed
     * when the adapter is built.
     */
    private static final class AlbumPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> pages;
        int trackCount;


        public AlbumPagerAdapter(FragmentManager fm, List<Fragment> pages, int count) {
            super(fm);
            this.pages = pages;
            this.trackCount = count;
        }

        @Override
        public final Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public final int getCount() {
            return pages.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Position 0 shows the track count, e.g. 12 tracks gives "节目 (12)"; every other
            // position is titled "详情".
            return position == 0 ? "节目 (" + trackCount + ")" : "详情";
        }
    }


    final void refreshSubscribeState() {
        // Album of the player's current playlist, if there is one; it is updated only when its id
        // matches this album.
        Album player = null;
        if (albumCache !=null && albumCache.getPlaylist() != null ){
            player = albumCache.getPlaylist().getAlbum();
        }
        Album albumIndex = LannoRixApplication.getInstance().findAlbum(album.getId());
        // Subscribed: the application's copy and a matching playlist album are marked subscribed,
        // and the button gets the subscribed text, orange colour and selected state. Otherwise the
        // same copies are cleared and the button gets the unsubscribed text, white colour and
        // unselected state.
        if (album.isSubscribed()) {
            if (albumIndex != null) {
                albumIndex.setSubscribed(true);
            }
            subscribeAlbum.setText(R.string.album_has_subcribed);
            subscribeAlbum.setTextColor(subscribeAlbum.getResources().getColor(R.color.brightOrange));
            subscribeAlbum.setSelected(true);
            if (player != null && player.getId() == album.getId()) {
                player.setSubscribed(true);
            }
        } else {
            if (albumIndex != null && albumIndex.getId() == album.getId()) {
                albumIndex.setSubscribed(false);
            }
            subscribeAlbum.setText(R.string.album_no_subcribe);
            subscribeAlbum.setTextColor(subscribeAlbum.getResources().getColor(R.color.white));
            subscribeAlbum.setSelected(false);
            if (player != null && player.getId() == album.getId()) {
                player.setSubscribed(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                if (album != null) {
                    // The first track of the album, if any, supplies the audio URL and is passed
                    // to the popup; it stays null for an empty track list.
                    Track currentTrack = null;
                    if (!album.getTrackList().isEmpty()) {
                        currentTrack = album.getTrackList().get(0);
                    }
                    Context context = getContext();
                    Album sharedAlbum = album;
                    // Six targets, offered in this order.
                    ArrayList<SharePopup.SharePlatform> platforms = new ArrayList<>();
                    platforms.add(SharePopup.SharePlatform.SINA_WEIBO);
                    platforms.add(SharePopup.SharePlatform.WEIXIN_FRIEND);
                    platforms.add(SharePopup.SharePlatform.WEIXIN_TIMELINE);
                    platforms.add(SharePopup.SharePlatform.TENCENT_QQ);
                    platforms.add(SharePopup.SharePlatform.TENCENT_QZONE);
                    platforms.add(SharePopup.SharePlatform.ANDROID_SHARE);
                    ShareInfo shareInfo = new ShareInfo();
                    if (sharedAlbum != null) {
                        shareInfo.setTitle(sharedAlbum.getTitle());
                        // The description is the podcaster's real name, or an empty string when
                        // there is no podcaster or no name.
                        if (sharedAlbum.getPodcaster() != null && !TextUtils.isEmpty(sharedAlbum.getPodcaster().getRealName())) {
                            shareInfo.setDescription(sharedAlbum.getPodcaster().getRealName());
                        } else {
                            shareInfo.setDescription("");
                        }
                        // The link ends with the album id; inside this branch sharedAlbum is
                        // non-null, so the album id is always the one used.
                        shareInfo.setTargetUrl(new StringBuilder("http://web.example/album/share/index/album_id/")
                                .append(sharedAlbum != null ? sharedAlbum.getId() : currentTrack.getAlbumId()).toString());
                        shareInfo.setType(ShareInfo.MediaType.audio);
                        // The share text is a fixed message followed by the same album link.
                        shareInfo.setText(new StringBuilder("我正在收听《示例FM》的专辑,很不错哟，建议你也来听听！http://web.example/album/share/index/album_id/")
                                .append(sharedAlbum != null ? sharedAlbum.getId() : currentTrack.getAlbumId()).toString());
                        String imageUrl = sharedAlbum.getImageUrl();
                        sharedAlbum.getTitle();
                        if (!StringUtil.isEmpty(imageUrl)) {
                            shareInfo.setImageUrl(imageUrl);
                            // 优先取内存缓存中的封面，其次取磁盘缓存
                            com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
                            Bitmap bitmap = loader.getMemoryCache().get(imageUrl);
                            if (bitmap != null) {
                                shareInfo.setThumbnail(bitmap.copy(bitmap.getConfig(), true));
                            } else {
                                File file = loader.getDiskCache().get(imageUrl);
                                if (file != null) {
                                    shareInfo.setThumbnail(BitmapFactory.decodeFile(file.getAbsolutePath()));
                                }
                            }
                        } else {
                            // Without an image URL, the default square player icon is decoded as
                            // the thumbnail.
                            shareInfo.setThumbnail(BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.icon_player_default_1_to_1));
                        }
                    }
                    if (currentTrack != null) {
                        shareInfo.setAudioUrl(currentTrack.getTrackUrl32kbits());
                    }
                    // The popup is shown first, and then two analytics events are recorded for the
                    // share click.
                    SharePopup.getInstance().show(context, platforms, shareInfo, sharedAlbum, currentTrack);
                    StatHelper.recordEventParam(getContext(), StatHelper.PageEvent.AlbumTrackListPage, "ShareClick", "AlbumName", album.getTitle());
                    StatisticsAgent.onEvent(getContext(), "album downloaded page", "share", null);
                }
                break;
            case R.id.podcastLayout:
                if (podcaster != null) {
                    StatHelper.recordEventParam(getContext(), StatHelper.PageEvent.AlbumTrackListPage, "PodcasterClick", "PodcasterClick", "PodcasterClick");
                    PodcastHomePageActivity.start(getContext(), podcaster.getId());
                }

                break;
            case R.id.subscribeAlbumLayout:
                String eventAim;
                // There are three paths: a logged-out user is sent to login, a subscribed album is
                // unsubscribed, and otherwise the album is subscribed.
                if (!app.isLoggedIn()) {
                    eventAim = "ConcernAddNotLogin";
                    // Request code 2 is matched in onActivityResult, which subscribes after a
                    // successful login.
                    LoginGuideActivity.startFromFragment(this, 2);
                    StatisticsAgent.onEvent(getContext(), "album downloaded page", "subcribeNotLogin", null);
                } else if (album.isSubscribed()) {
                    eventAim = "AlbumTrackListPage_Cancel_Subscription";
                    StatisticsAgent.onEvent(getContext(), "album downloaded page", "unsubcribe", null);
                    ApiClientProvider.createClient().unsubscribeAlbum(getActivity(), album != null ? album.getId() : 0L, new UnsubscribeCallback(this));
                } else {
                    eventAim = "AlbumTrackListPage_Subscribe_Album";
                    StatisticsAgent.onEvent(getContext(), "album downloaded page", "subcribe", null);
                    subscribeAlbum();
                }
                // One stat event records the path taken, through eventAim.
                StatHelper.recordEventParam(getContext(), StatHelper.PageEvent.AlbumTrackListPage, "RSSButtonCilck", "AIM", eventAim);

                break;
            case R.id.naviBack:
                StatisticsAgent.onEvent(v.getContext(), tag,  "nav_back", null);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    // popBackStackImmediate pops synchronously, so the count below already
                    // reflects the pop. For example, 2 entries become 1 and the activity stays
                    // open, while 1 entry becomes 0, or an already empty stack stays at 0, and the
                    // activity finishes.
                    fragmentManager.popBackStackImmediate();
                    if (fragmentManager.getBackStackEntryCount() == 0) {
                        activity.finish();
                    }
                }
                break;
        }
    }


    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_album;
    }


}
