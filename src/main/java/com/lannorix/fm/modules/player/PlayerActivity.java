/*
 * Runs the full-screen player page. onCreate adds seven fragments into their layout slots, finds
 * the action-bar views and fits the header to the status bar, while each onResume binds to
 * NewPlayerService and registers a download receiver and a DownloadManager observer that onPause
 * removes again. The shared fields album, track, podcaster, currentPosition, duration and
 * playState are filled through helper callbacks and read by the refresh methods. refreshTrackUi
 * pushes the current track into the fragments and asks PlayerApiHelper for fresh details, which
 * onTrackInfoLoaded merges only where the returned ids still match the album and track on screen.
 * Like, download, comment and share clicks all pass through onClick.
 */
package com.lannorix.fm.modules.player;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.BaseFragmentActivity;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.activity.TrackCommentActivity;
import com.lannorix.fm.business.cache.AlbumCacheDao;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.business.player.PlayerListener;
import com.lannorix.fm.business.share.SharePopup;
import com.lannorix.fm.business.share.helper.ShareHelper;
import com.lannorix.fm.common.downloadmgr.DownloadTaskListener;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.downloadmgr.DownloadTask;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.common.widget.PlayerHeadZoomScrollView;
import com.lannorix.fm.common.widget.RoundProgressBar;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.TrackInfo;
import com.lannorix.lib.api2.model.UserComment;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放页.
 * 
 */
public class PlayerActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    private ImageLoader.DisplayOptions headImageOptions = new ImageLoader.DisplayOptions(
            R.drawable.ic_default_head, 32, 32);

    /**
     * Created in showSubscribeDialog, which uses it to read and record, per album, whether the
     * subscribe prompt has already appeared.
     */
    private AlbumCacheDao albumCacheDao;

    private FrameLayout rootLayout;
    private ImageView swipeIcon;
    private ImageView moreIcon;
    private ImageView guideIcon;
    private TextView trackNameView;

    private LinearLayout guideLayout;
    PopupWindow sharePopup; // 分享

    // 广告
    RelativeLayout labelAdLayout;

    // 操作栏
    private ImageView likeIcon;
    private TextView likeCountView;
    private RelativeLayout likeLayout;
    private ImageView downloadIcon;
    private TextView downloadLabel;
    private ImageView downloadingIcon;
    private RoundProgressBar downloadProgress;
    private RelativeLayout downloadLayout;
    private RelativeLayout commentLayout;
    private TextView commentCountView;
    private RelativeLayout shareLayout;

    /**
     * Holds the played tracks of the current album as read from HistoryStore; only
     * showSubscribeDialog sets and reads it.
     */
    private List<Track> trackList;
    /**
     * Popup of extra actions, created in onCreate with a ReportErrorCallback and opened by
     * showMorePopup.
     */
    MorePopupView guideController; // 更多操作
    AlertDialog subscribeDialog;

    // 下载相关 controller
    private DownloadManager downloadManager = DownloadService.getManager(LannoRixApplication
            .getInstance());
    /**
     * Replaced by a fresh instance in every onResume before it is registered, so onPause
     * unregisters the instance that the latest onResume registered.
     */
    private DownloadUpdateReceiver downloadReceiver = new DownloadUpdateReceiver();
    private DownloadTaskListener downloadListener = new PlayerDownloadListener(
            this);

    // 播放/暂停/快进/快退
    NewPlayerService.PlayerBinder playerBinder;
    /**
     * Bound in onResume and unbound in onPause, so the activity is connected to the player service
     * only between those two calls.
     */
    private ServiceConnection serviceConnection = new PlayerServiceConnection(
            this);
    /**
     * Taken off playerBinder in onPause; onPause skips that step while playerBinder is still null.
     */
    PlayerListener playerListener = new PlayerEventAdapter(
            this);
    /**
     * Handed to controlFragment in onCreate, so playback events from the control fragment go to a
     * PlayerControlCallback built with this activity.
     */
    private PlayerControlFragment.PlaybackListener controlListener = new PlayerControlCallback(
            this);

    /**
     * Each fragment is created with the activity and added to its container once in onCreate; the
     * refresh methods call into them directly.
     */
    PlayerTrackFragment trackFragment = new PlayerTrackFragment();
    PlayerControlFragment controlFragment = new PlayerControlFragment();
    PlayerAlbumFragment albumFragment = new PlayerAlbumFragment();
    PlayerContentFragment contentFragment = new PlayerContentFragment();
    PlayerPodcastFragment podcastFragment = new PlayerPodcastFragment();
    PlayerRecommendFragment recommendFragment = new PlayerRecommendFragment();
    PlayerCommentFragment commentFragment = new PlayerCommentFragment();

    /**
     * Current album, track and podcaster shared by the refresh methods; with a null track
     * refreshTrackUi only zeroes the counters, and downloadTrack and the like click return early.
     */
    Album album;
    Track track;
    Podcaster podcaster;
    /**
     * Playback position and length, passed to the control and track fragments by updateProgress.
     */
    long currentPosition;
    long duration;
    private LannoRixApplication application;
    /**
     * Last play state, handed to controlFragment by updatePlayState.
     */
    int playState;

    private PlayerHeadZoomScrollView scrollView;
    /**
     * Receives the flag from updateDownloadButton, which is true only for a finished download;
     * attached to trackFragment in onResume and cleared in onPause.
     */
    private PlayerTrackFragment.PanelVisibilityListener trackListener = new TrackFragmentCallback(
            this);
    private PlayerTrackFragment.PlayerTrackListener trackCallback = new SeekCallback(
            this);

    /**
     * Set before each like or unlike request and checked in onClick, so a second tap while a
     * request runs sends nothing; onClick itself never clears it.
     */
    boolean likeRequesting = false;
    int pendingCount = 0;

    /**
     * Adds all fragments in one transaction and then looks up the views, so the view fields used
     * by resetCounts and the click handlers are set before onResume runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_new);
        application = LannoRixApplication.getInstance();

        this.getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_track_info, trackFragment)
                .add(R.id.fl_player_control, controlFragment)
                .add(R.id.fl_player_album, albumFragment)
                .add(R.id.ll_player_recommend, recommendFragment)
                .add(R.id.ll_player_comment, commentFragment)
                .add(R.id.fl_content_introduce, contentFragment)
                .add(R.id.fl_podcast_info, podcastFragment).commit();
        // 播放器控制
        controlFragment.setListener(controlListener);

        // 根布局与新手引导
        rootLayout = (FrameLayout) findViewById(R.id.root);
        guideLayout = (LinearLayout) findViewById(R.id.ll_guide);
        guideIcon = (ImageView) findViewById(R.id.iv_guide);
        // 广告
        labelAdLayout = (RelativeLayout) findViewById(R.id.rl_label_ad);
        trackNameView = (TextView) findViewById(R.id.tv_track_name);
        // 操作栏
        likeLayout = (RelativeLayout) findViewById(R.id.rl_player_like);
        likeLayout.setOnClickListener(this);
        likeCountView = (TextView) findViewById(R.id.tv_player_like_count);
        likeIcon = (ImageView) findViewById(R.id.iv_player_like);
        downloadIcon = (ImageView) findViewById(R.id.iv_player_dowmload);
        downloadLabel = (TextView) findViewById(R.id.tv_download);
        downloadingIcon = (ImageView) findViewById(R.id.iv_player_dowmloading);
        downloadProgress = (RoundProgressBar) findViewById(R.id.rpb_download);
        downloadLayout = (RelativeLayout) findViewById(R.id.rl_player_download);
        downloadLayout.setOnClickListener(this);
        commentLayout = (RelativeLayout) findViewById(R.id.rl_player_comment);
        commentLayout.setOnClickListener(this);
        commentCountView = (TextView) findViewById(R.id.tv_player_comment_count);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_player_share);
        shareLayout.setOnClickListener(this);
        // Blanks both counters until refreshTrackUi or a loaded TrackInfo supplies real numbers.
        resetCounts();
        // 滑动/更多
        swipeIcon = (ImageView) findViewById(R.id.iv_swipe);
        swipeIcon.setOnClickListener(new FinishClickListener(this));
        moreIcon = (ImageView) findViewById(R.id.iv_more);
        moreIcon.setOnClickListener(new PlayerActionClickListener(this));

        // ScrollView 背景色融入
        RelativeLayout actionBarLayout = (RelativeLayout) findViewById(R.id.rl_action_bar);
        FrameLayout trackInfoLayout = (FrameLayout) findViewById(R.id.fl_track_info);
        LinearLayout actionBarBackground = (LinearLayout) findViewById(R.id.view_action_bar_backgroud);
        final View statusBarBackground = findViewById(R.id.view_status_bar_background);
        // On KitKat or later the status bar is made translucent, so content draws under it; the
        // action bar and guide icon are pushed down by the status-bar height, and an overlay of
        // that height is laid behind the bar.
        if (DisplayUtil.isKitKatOrLater()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
            // 操作栏添加 MarginTop
            FrameLayout.LayoutParams actionBarLayout_lp = (FrameLayout.LayoutParams) actionBarLayout
                    .getLayoutParams();
            actionBarLayout_lp.setMargins(0, statusBarHeight, 0, 0);
            actionBarLayout.setLayoutParams(actionBarLayout_lp);
            // 引导添加 MarginTop
            LinearLayout.LayoutParams guideIcon_lp = (LinearLayout.LayoutParams) guideIcon
                    .getLayoutParams();
            guideIcon_lp.setMargins(0, guideIcon_lp.topMargin + statusBarHeight,
                    0, 0);
            // 状态栏设置高度
            statusBarBackground.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
            // 背景色块高度
            LinearLayout actionBarBgLayout = (LinearLayout) findViewById(R.id.view_action_bar_backgroud);
            // The header block covers the status bar plus a 52 dp bar; with a 72 px status bar at
            // density 3, 52 dp is 156 px, giving 228 px.
            actionBarBgLayout
                    .setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            statusBarHeight + DisplayUtil.dpToPx(this, 52.0F)));
            actionBarBgLayout.setOnClickListener(new NoOpClickListener(this));
        } else {
            // 引导添加 MarginTop
            int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
            LinearLayout.LayoutParams guideIcon_lp = (LinearLayout.LayoutParams) guideIcon
                    .getLayoutParams();
            guideIcon_lp.setMargins(0, statusBarHeight + guideIcon_lp.topMargin,
                    0, 0);

            // 隐藏状态栏背景
            statusBarBackground.setVisibility(View.GONE);
        }

        // ScrollView
        scrollView = (PlayerHeadZoomScrollView) findViewById(R.id.sv_content_parent);
        // 背景色融入
        scrollView.setHeaderBackground(actionBarBackground);
        scrollView.setOverlayView(statusBarBackground);
        scrollView.setAnchorView(trackInfoLayout);
        // 标题
        scrollView.setTitleView(trackNameView);

        // 右上滑动按钮
        scrollView.setMoreButton(moreIcon);
        scrollView.setBackButton(swipeIcon);

        // 更多操作
        guideController = new MorePopupView(this, new ReportErrorCallback(this));

        AppSettings.getInstance();
        // On the first launch only, the guide overlay is shown at alpha 180 of 255 and the flag is
        // cleared at once, so the guide appears a single time even if the user never touches it.
        if (AppSettings.isFirstLaunch()) {
            // 显示新手引导
            guideLayout.setVisibility(View.VISIBLE);
            guideLayout.getBackground().setAlpha(180); // 0-255
            guideLayout.setOnTouchListener(new HideOnTouchListener(this));
            AppSettings.getInstance();
            AppSettings.markLaunched();
        }
    }

    /**
     * Prompts to subscribe when the album is not subscribed and its play history is long enough,
     * at most once per album as recorded through AlbumCacheDao.
     */
    public final void showSubscribeDialog() {
        if (album != null && !album.isSubscribed()) {
            trackList = new ArrayList<Track>();
            trackList = HistoryStore.getInstance().getPlayedAlbumTracks(
                    album.getId());
            boolean needShow = false;
            // With exactly three played tracks the prompt shows only if the current track is not
            // among them: history A, B, C while playing C gives false, while playing D gives true.
            // Four or more always qualify, fewer than three never do.
            if (trackList.size() == 3) {
                needShow = true;
                for (Track t : trackList) {
                    needShow = t.getId() == track.getId() ? false : needShow;
                }
            } else if (trackList.size() > 3) {
                // 浏览历史3集超过3集,显示
                needShow = true;
            }
            if (needShow) {
                albumCacheDao = new AlbumCacheDao(PlayerActivity.this);
                // A stored 1 means the prompt already appeared for this album, so the method
                // returns; otherwise 1 is written before the dialog is built, so the next call
                // returns here.
                if (albumCacheDao.getShowed(album.getId(), album.getTitle()) == 1) {
                    return;
                }
                albumCacheDao.updateShowed(album, 1);
                subscribeDialog = new AlertDialog.Builder(this).create();
                // show() comes before setContentView because AlertDialog installs its own layout
                // when first shown, which would replace a layout set earlier; the close and
                // subscribe buttons are then found in the custom layout.
                subscribeDialog.show();
                subscribeDialog.setCanceledOnTouchOutside(true);
                subscribeDialog.getWindow().setContentView(
                        R.layout.dialog_layout_guide_subscribe);
                subscribeDialog.getWindow().findViewById(R.id.iv_close)
                        .setOnClickListener(new DismissDialogListener(this));
                subscribeDialog.getWindow().findViewById(R.id.iv_subscribe)
                        .setOnClickListener(new TrackingDismissListener(this));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reapplies the slide-in transition when an existing instance is brought back with a new
        // intent.
        overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in, R.anim.activity_slide_in_from_bottom_with_fade_in);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Registers what onPause undoes: the service binding, both trackFragment listeners, the
     * broadcast receiver and the download observer. The two methods must stay paired, since
     * unbindService and unregisterReceiver throw when nothing is registered.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.bindService(new Intent(PlayerActivity.this,
                NewPlayerService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
        trackFragment.setTrackListener(trackCallback);
        trackFragment.setPanelListener(trackListener);
        // ReloadRunnable is posted to rootLayout, so it runs later on the main thread rather than
        // inside onResume.
        rootLayout.post(new ReloadRunnable(this));
        overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in, R.anim.activity_fade_out);

        // 注册需要监听的 downloadIcon 回调
        downloadReceiver = new DownloadUpdateReceiver();
        // The action string must match the one checked in DownloadUpdateReceiver.onReceive, which
        // ignores any other action.
        IntentFilter filter = new IntentFilter(
                "com.lannorix.fm.download.DownloadService.UpdateUi");
        this.registerReceiver(downloadReceiver, filter);
        // 添加下载任务监听
        downloadManager.addObserver(downloadListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.unbindService(serviceConnection);
        // The player listener is removed only when a binder was obtained.
        if (playerBinder != null) {
            playerBinder.removePlayerListener(playerListener);
        }
        trackFragment.clearTrackListener();
        trackFragment.clearPanelListener();
        // 取消注册downloadIcon 回调
        unregisterReceiver(downloadReceiver);
        downloadManager.removeObserver(downloadListener);
        // Releases the shared SharePopup each time the page leaves the foreground.
        SharePopup.getInstance().release();
    }

    @Override
    protected void onSaveInstanceState(android.os.Bundle outState) {
    };

    // 飞出
    @Override
    public void finish() {
        // The exit transition is set right after super.finish, so the page slides out to the
        // bottom.
        super.finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_to_bottom_with_fade_out);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key press first closes a showing SharePopup and consumes the event; every other
        // key or action goes to the default dispatch. Only ACTION_DOWN is checked, so the matching
        // ACTION_UP still reaches super.
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (SharePopup.getInstance().isShowing()) {
                    SharePopup.getInstance().hide();
                    result = true;
                } else {
                    result = super.dispatchKeyEvent(event);
                }
            } else {
                result = super.dispatchKeyEvent(event);
            }
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 repeats the network check from downloadTrack before queuing the download;
        // when getNetworkType returns 2 or 3 and isMobileDownloadAllowed is false, it returns
        // before the data extras are read.
        if (requestCode == 1) {
            if (LannoRixApplication.getInstance().getNetworkType() == 3
                    || LannoRixApplication.getInstance().getNetworkType() == 2) {
                if (!LannoRixApplication.getInstance().isMobileDownloadAllowed()) {
                    return;
                }
            }
            startDownloadService();
        } else if (requestCode == 2) {
            refreshTrackUi();
        }
        // The "request" extra is read for every request code, after the code-specific branch: 4
        // reloads album info, 3 likes the track unless it is already liked, and 5 follows the
        // podcaster unless already followed. These branches expect track, and for 5 also album, to
        // be set.
        if (data != null) {
            int request = data.getIntExtra("request", 0);
            if (request == 4) {
                PlayerApiHelper.getInstance();
                PlayerApiHelper.getAlbum(getApplicationContext(),
                        track.getId(), new TrackInfoCallback(this));
            }
            if (request == 3) {
                if (!track.isLike()) {
                    likeTrack();
                }
            }
            if (request == 5) {
                if (!album.getPodcaster().isFollowed()) {
                    podcastFragment.follow();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a share guide popup still on screen, so its window is not left showing for the
        // destroyed activity.
        if (sharePopup != null) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    // 清空点赞数与评论数
    public final void resetCounts() {
        commentCountView.setText("");
        likeCountView.setText("");
    }

    // 刷新节目信息
    final void refreshTrackUi() {
        // The album image is copied onto the track on every refresh, and it also becomes the track
        // image when the track has none.
        if (track != null) {
            if (album != null) {
                track.setAlbumImageUrl(album.getImageUrl());
                if (StringUtil.isEmpty(track.getImageUrl())) {
                    track.setImageUrl(album.getImageUrl());
                }
            }
            trackNameView.setText(track.getTitle());
            // 立即刷新
            trackFragment.updateTrack(album, track);
            downloadProgress.setTrack(track);
            // Counts from the cached track are shown at once; the getAlbum request at the end
            // fetches newer values.
            updateLikeAndCommentCount(track.getLikeCount(),
                    track.getCommentCount());
            updateDownloadState();
            updateLikeIcon(track.isLike());
            controlFragment.setDuration(currentPosition);
            controlFragment.setTrack(track);
            commentFragment.loadComments(track);

            contentFragment.bindTrack(track);
            // 重新加载专辑信息
            PlayerApiHelper.getInstance();
            // Each refresh starts a new network request, and TrackInfoCallback receives its
            // result.
            PlayerApiHelper.getAlbum(getApplicationContext(), track.getId(),
                    new TrackInfoCallback(this));
        } else {
            // Without a track both counters read 0, instead of being blanked as in resetCounts.
            updateLikeAndCommentCount(0, 0);
        }
    }

    // 有效的广告在主线程展示
    void showAd(AdInfo info) {
        // Only info valid for type 2 is shown, and the banner is built through runOnUiThread, so
        // showAd may be called from any thread.
        if (info != null && info.isValid(2)) {
            runOnUiThread(new AdBannerRunnable(this, info));
        }
    }

    // 节目详情加载完成后同步专辑、节目、主播与评论
    void onTrackInfoLoaded(TrackInfo info) {
        // Each part of the response is applied only when its id matches the album or track still
        // on screen, so a late answer for a previous track cannot overwrite the current one.
        if (info != null) {
            Track loadedTrack = info.getTrack();
            Album loadedAlbum = info.getAlbum();
            if (loadedAlbum != null && album != null && album.getId() == loadedAlbum.getId()) {
                album.setPlayTimes(loadedAlbum.getPlayTimes());
                album.setLastContent(loadedAlbum.getLastContent());
                album.setSubscribed(loadedAlbum.isSubscribed());
                albumFragment.showPlayCount(loadedAlbum.getPlayTimes());
                albumFragment.showLastContent(loadedAlbum.getLastContent());
            }
            if (loadedTrack != null && track != null && track.getId() == loadedTrack.getId()) {
                track.setDescription(loadedTrack.getDescription());
                track.setDescriptionTime(loadedTrack.getDescriptionTime());
                track.setWonderfulPartList(loadedTrack.getWonderfulPartList());
                track.setImageUrl(loadedTrack.getImageUrl());
                track.setCommentCount(loadedTrack.getCommentCount());
                updateLikeAndCommentCount(loadedTrack.getLikeCount(),
                        loadedTrack.getCommentCount());
                if (!StringUtil.isEmpty(loadedTrack.getImageUrl())) {
                    trackFragment.loadBlurBackground(loadedTrack.getImageUrl());
                    trackFragment.loadCover(loadedTrack.getImageUrl());
                }
            }
            // The podcaster, comments and subscribe prompt need both ids to match; the podcaster
            // is cached in the application under the album id even when it is null, and the
            // comment list under the track id.
            if (loadedAlbum != null && album != null && album.getId() == loadedAlbum.getId()
                    && loadedTrack != null && track != null
                    && track.getId() == loadedTrack.getId()) {
                podcaster = info.getPodcaster();
                LannoRixApplication.getInstance().setPodcasterCache(album.getId(), podcaster);
                if (podcaster != null) {
                    podcastFragment.setPodcaster(podcaster);
                }
                ResultList<UserComment> commentList = info.getCommentList();
                LannoRixApplication.getInstance().putUserComments(track.getId(), commentList);
                commentFragment.showComments(track, commentList);
                contentFragment.showTrack(track);
                albumFragment.updateSubscribeState(album.isSubscribed());
                updateLikeIcon(track.isLike());
                // Runs after album.setSubscribed above, so the prompt sees the freshly loaded
                // subscription state.
                showSubscribeDialog();
            }
        }
    }

    // 专辑加载完成后刷新主播、专辑与推荐
    void onAlbumLoaded() {
        // Runs the subscribe check, then fills the podcaster, album and control fragments from the
        // loaded album; a null album clears the podcaster panel.
        if (album != null) {
            showSubscribeDialog();
            Podcaster albumPodcaster = album.getPodcaster();
            podcastFragment.setPodcaster(albumPodcaster);
            albumFragment.showAlbum(album, track);
            controlFragment.setAlbum(album);
            if (album != null) {
                // Related albums cached in the application under the album id are used first; a
                // request is made only when the list is null or empty.
                ArrayList<Album> relatedAlbums = LannoRixApplication.getInstance()
                        .getAlbumList((long) album.getId());
                if (relatedAlbums != null && relatedAlbums.size() > 0) {
                    recommendFragment.setAlbums(relatedAlbums);
                } else {
                    PlayerApiHelper.getInstance();
                    PlayerApiHelper.getRelatedAlbums(getApplicationContext(),
                            album.getId(), new AlbumRelatedCallback(this));
                }
            }
        } else {
            podcastFragment.setPodcaster(null);
        }
    }

    /**
     * Builds a string of the form fmplayer/<version name>/android/<OS release>/<device model> from
     * the app version and the Build fields.
     */
    static String getUserAgent() {
        return "fmplayer/" + LannoRixApplication.getInstance().getVersionName()
                + "/android/" + Build.VERSION.RELEASE + "/" + Build.MODEL;
    }

    void updatePlayState() {
        controlFragment.updatePlayState(playState);
    }

    void updateProgress() {
        controlFragment.setDuration(currentPosition);
        controlFragment.updateProgress(duration);
        trackFragment.setProgressText(duration);
        trackFragment.setDurationText(currentPosition);
    }

    // 节目报错地址
    String getReportUrl() {
        // With no track the id part becomes 0; the user key and the mobile key from AppSettings
        // are appended as path segments.
        Track current = track;
        int id = current != null ? current.getId() : 0;
        AppSettings.getInstance();
        return "https://www.player.example/content/blame/content_id/" + id
                + "/user_key/" + LannoRixApplication.getInstance().getUserKey() + "/mobile_key/"
                + AppSettings.getConfigMobileKey();
    }

    void loadAd() {
        // Requests ad channels of type two, and AdCallback receives the result.
        PlayerApiHelper.getInstance();
        PlayerApiHelper.getTypeTwoChannels(getApplicationContext(), new AdCallback(this));
    }

    void showMorePopup() {
        guideController.show();
    }

    // 分享引导气泡：第 1、3、6、10、15、20、30 次时显示，5 秒后消失
    void showShareGuide() {
        // The counter is incremented and re-read only while it is at most 30, so after it reaches
        // 31 the guide never shows again; a stored 2 becomes 3 and shows, a stored 3 becomes 4 and
        // does not.
        int count = LannoRixApplication.getSharePromptCount();
        if (count <= 30) {
            count++;
            LannoRixApplication.setSharePromptCount(count);
            int current = LannoRixApplication.getSharePromptCount();
            if (current == 1 || current == 3 || current == 6 || current == 10
                    || current == 15 || current == 20 || current == 30) {
                View view = View.inflate(this, R.layout.share_popup_window, null);
                // The window is created with the inflated view. DismissProgressTask drops it once
                // dismissed, and onDestroy dismisses one still showing.
                if (sharePopup == null) {
                    // -2 for both sizes is WRAP_CONTENT, so the window takes the size of the
                    // inflated view.
                    sharePopup = new PopupWindow(view, -2, -2);
                }
                // Sets a fully transparent background drawable (colour 0) on the window.
                sharePopup.setBackgroundDrawable(new ColorDrawable(0));
                // measure(0, 0) passes UNSPECIFIED specs, giving the bubble's natural height
                // before it is shown; that height places it directly above the anchor.
                view.measure(0, 0);
                int measuredHeight = view.getMeasuredHeight();
                int[] location = new int[2];
                View anchor = findViewById(R.id.rl_podcastor_info);
                anchor.getLocationOnScreen(location);
                // x is half the anchor width minus 35 dp, y is the anchor top on screen minus the
                // bubble height; a 1080 px anchor at y 600, density 3 and a 90 px bubble give x
                // 435 and y 510.
                sharePopup.showAtLocation(anchor, 0, anchor.getWidth() / 2
                        - DisplayUtil.dpToPx(this, 35.0F), location[1]
                        - measuredHeight);
                // Grows from 30% to full size around its own centre over 300 ms.
                ScaleAnimation animation = new ScaleAnimation(0.3F, 1.0F,
                        0.3F, 1.0F, 1, 0.5F, 1, 0.5F);
                animation.setDuration(300L);
                view.startAnimation(animation);
                // DismissProgressTask runs after 5000 ms on a Handler created on this thread.
                new Handler().postDelayed(new DismissProgressTask(this),
                        5000L);
            }
        }
    }

    // 刷新点赞数与评论数
    final void updateLikeAndCommentCount(long likeCount, long commentCount) {
        // The counts are also written back into the track, with the comment count cast to int.
        if (track != null) {
            track.setLikeCount(likeCount);
            track.setCommentCount((int) commentCount);
        }
        // Values above 9999 are capped on screen: 12345 shows "9999+", while 9999 shows "9999".
        if (likeCount > 9999) {
            likeCountView.setText("9999+");
        } else {
            likeCountView.setText(String.valueOf(likeCount));
        }

        if (commentCount > 9999) {
            commentCountView.setText("9999+");
        } else {
            commentCountView.setText(String.valueOf(commentCount));
        }
    }

    /**
     * Same display rule as updateLikeAndCommentCount, for the like count only and without touching
     * the track.
     */
    public final void updateLikeCount(long likeCount) {
        if (likeCount > 9999) {
            likeCountView.setText("9999+");
        } else {
            likeCountView.setText(String.valueOf(likeCount));
        }
    }

    @Override
    public void onClick(View v) {
        // Each case logs the click through PlayerActionLogger before acting.
        switch (v.getId()) {
        case R.id.rl_player_like: // 点赞
            // 播放页点击喜欢或取消喜欢事件
            if (track != null) {
                // The like click is logged with the state it would switch to, even when the user
                // is not logged in or a request is already running.
                PlayerActionLogger.logLikeClick(this, !track.isLike());
            }
            // 未登录跳转到登录界面
            if (!LannoRixApplication.getInstance().isLoggedIn()) {
                // Logged-out users are sent to LoginGuideActivity and nothing is requested.
                LoginGuideActivity.start(this);
                break;
            }
            if (track == null || likeRequesting) {
                break;
            }
            // A liked track sends unlikeTrack with its album and track ids; otherwise likeTrack
            // sends the like along with the track's history seconds.
            if (track.isLike()) {
                likeRequesting = true;
                PlayerApiHelper.getInstance();
                PlayerApiHelper.unlikeTrack(getApplicationContext(),
                        track.getAlbumId(), track.getId(), new UnlikeCallback(
                                PlayerActivity.this));
            } else {
                likeRequesting = true;
                likeTrack();
            }
            break;
        case R.id.rl_player_download: // 下载
            PlayerActionLogger.logDownloadClick(this);
            downloadTrack();
            break;
        case R.id.rl_player_share: // 分享
            PlayerActionLogger.logShareClick(this);
            shareTrack();
            break;
        case R.id.rl_player_comment: // 评论
            PlayerActionLogger.logCommentClick(this);
            // TrackCommentActivity is started even when track is null.
            TrackCommentActivity.start(this, track);
            break;
        default:
            break;
        }
    }

    public final void shareTrack() {
        ShareHelper.shareAlbumTrack(this, album, track);
    }

    public final void downloadTrack() {
        // Checks run in this order: no track, track not downloadable, already downloaded (status
        // 3), network type 0, then type 2 or 3 while isMobileDownloadAllowed is false, which opens
        // NetChangePromptActivity for a result instead of downloading.
        if (track == null) {
            return;
        }
        if (!track.isDownloadable()) {
            Toast.makeText(this, getString(R.string.sorry_not_downloadable),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (track != null && album != null) {
            if (downloadManager.getTaskStatus(track, album) == 3) {
                ToastUtils.showToast(this, "已下载成功");
                return;
            }
            if (LannoRixApplication.getInstance().getNetworkType() == 0) {
                ToastUtils.showToast(this, "没有连接网络");
                return;
            }
            if (LannoRixApplication.getInstance().getNetworkType() == 3
                    || LannoRixApplication.getInstance().getNetworkType() == 2) {
                if (!LannoRixApplication.getInstance().isMobileDownloadAllowed()) {
                    NetChangePromptActivity.startForResult(this);
                    return;
                }
            }
            // DownloadService is started only when every check above has passed.
            startDownloadService();
        }
    }

    private void likeTrack() {
        PlayerApiHelper.getInstance();
        PlayerApiHelper.likeTrack(getApplicationContext()
                .getApplicationContext(), track.getAlbumId(), track.getId(),
                track.getHistorySeconds(), new LikeTrackCallback(
                        PlayerActivity.this));
    }

    // 点赞图标
    final void updateLikeIcon(boolean isLike) {
        // The liked icon appears only for a logged-in user, so after logging out even a liked
        // track shows the plain icon.
        if (isLike && LannoRixApplication.getInstance().isLoggedIn()) {
            likeIcon.setImageResource(R.drawable.icon_has_like);
        } else {
            likeIcon.setImageResource(R.drawable.ic_player_like);
        }
    }

    // / 下载部分实现
    // /////////////////////////////////////////////////////////////////////////////
    private void startDownloadService() {
        // DownloadService receives type 6 with the album and track as extras; the toast says the
        // task was queued, not that it finished.
        Intent intent = new Intent(this, DownloadService.class);
        intent.setAction("duotinfm.download.service.action");
        intent.putExtra("type", 6);
        intent.putExtra("data_album", album);
        intent.putExtra("data_track", track);
        startService(intent);
        ToastUtils.showToast(this,
                getString(R.string.public_download_toast_had_queued));
    }

    private void updateDownloadState() {
        // Skipped without a track; otherwise the button follows DownloadManager's status for this
        // track and album.
        if (track != null) {
            int status = downloadManager.getTaskStatus(track, album);
            updateDownloadButton(status);
        }
    }

    public final void onDownloadTaskUpdate(DownloadTask task) {
        Track tempTrack = task.getTrack();
        // Tasks for any other track are ignored.
        if (track != null && tempTrack.getId() == track.getId()) {
            int newStatus = downloadManager.getTaskStatus(track, album);
            updateDownloadButton(newStatus);
            // The progress ring is reset before the task's progress, converted from long to int,
            // is set.
            downloadProgress.reset();
            downloadProgress.setProgress(Long.valueOf(task.getProgress()).intValue());
        }
    }

    // 3 已下载，2 下载中，4 暂停，其余为未下载
    private void updateDownloadButton(int status) {
        // Status 3 shows the finished icon, hides the progress ring and stops the animation;
        // trackListener receives true only in this branch.
        if (status == 3) {
            downloadIcon.setImageResource(R.drawable.downloaded_player);
            downloadProgress.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.VISIBLE);
            // Every branch casts the downloading icon's drawable, so it must be an
            // AnimationDrawable.
            downloadingIcon.setVisibility(View.GONE);
            ((AnimationDrawable) downloadingIcon.getDrawable()).stop();
            downloadLabel.setText("已下载");
            if (trackListener != null) {
                trackListener.onVisibilityChanged(true);
            }
        } else if (status == 2) {
            // Downloading and paused both show the animated icon and differ only in the label; the
            // progress ring's visibility is left unchanged.
            downloadingIcon.setVisibility(View.VISIBLE);
            ((AnimationDrawable) downloadingIcon.getDrawable()).start();
            downloadIcon.setVisibility(View.GONE);
            downloadLabel.setText("正在下载");
            if (trackListener != null) {
                trackListener.onVisibilityChanged(false);
            }
        } else if (status == 4) {
            downloadingIcon.setVisibility(View.VISIBLE);
            ((AnimationDrawable) downloadingIcon.getDrawable()).start();
            downloadIcon.setVisibility(View.GONE);
            downloadLabel.setText("下载暂停");
            if (trackListener != null) {
                trackListener.onVisibilityChanged(false);
            }
        } else {
            // Any other status, unknown values included, shows the plain download button.
            downloadIcon.setImageResource(R.drawable.ic_player_download);
            downloadProgress.setVisibility(View.GONE);
            downloadingIcon.setVisibility(View.GONE);
            ((AnimationDrawable) downloadingIcon.getDrawable()).stop();
            downloadIcon.setVisibility(View.VISIBLE);
            downloadLabel.setText("下载");
            if (trackListener != null) {
                trackListener.onVisibilityChanged(false);
            }
        }
    }

    // ////////////////////////////////////////////////////////////////////////////
    // download Update Receiver
    // ////////////////////////////////////////////////////////////////////////////
    private final class DownloadUpdateReceiver extends BroadcastReceiver {
        private DownloadUpdateReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only UpdateUi broadcasts are handled: type 0 carries progress for one track id, type
            // 1 carries the album and track of a finished download, and other types are ignored.
            if (intent != null) {
                String action = intent.getAction();
                if ("com.lannorix.fm.download.DownloadService.UpdateUi".equals(action)) {
                    int updateUiType = intent.getIntExtra("type", -1);
                    switch (updateUiType) {
                    // 下载进度
                    case 0:
                        // The button state is refreshed on every progress broadcast, while the
                        // ring moves only when the broadcast's track id equals the current track;
                        // a missing id defaults to -1.
                        updateDownloadState();
                        int trackId = intent
                                .getIntExtra("data_track_id", -1);
                        long progress = intent.getLongExtra(
                                "process_progress", 0);
                        if (track != null && trackId == track.getId()) {
                            downloadProgress.setProgress((int) progress);
                        }
                        break;
                    // 下载结束
                    case 1:
                        Album curAlbum = (Album) intent
                                .getSerializableExtra("data_album");
                        Track curTrack = (Track) intent
                                .getSerializableExtra("data_track");
                        // A finished download refreshes the button only when both its album id and
                        // its track id match what is on screen.
                        if (curAlbum != null && curTrack != null && album != null
                                && track != null && curAlbum.getId() == album.getId()
                                && curTrack.getId() == track.getId()) {
                            updateDownloadState();
                        }
                        break;

                    }
                }
            }
        }
    }

}
