/*
 * Runs the full-screen player: it hosts seven fragments, binds to NewPlayerService to learn the
 * current track, album, play state and position, and pushes that state into the fragments and
 * header views. PlayerServiceConnection fills the package-private fields and then calls the static
 * refresh methods, which read those fields, so each field has to be set before the refresh that
 * reads it. Track details from the presenter are stored by onTrackInfoLoaded and merged on the
 * next refreshTrack. Download state comes from DownloadManager queries, its task listener and a
 * broadcast receiver, and all three feed updateDownloadUi. onResume binds and registers everything
 * and onPause releases it, so the two must stay paired.
 */
package com.lannorix.fm.common.player;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lannorix.fm.modules.player.MorePopupView;
import com.lannorix.fm.modules.player.NetChangePromptActivity;
import com.lannorix.fm.modules.player.PlayerAlbumFragment;
import com.lannorix.fm.modules.player.PlayerApiHelper;
import com.lannorix.fm.modules.player.PlayerActionLogger;
import com.lannorix.fm.modules.player.PlayerCommentFragment;
import com.lannorix.fm.modules.player.PlayerContentFragment;
import com.lannorix.fm.modules.player.PlayerControlFragment;
import com.lannorix.fm.modules.player.PlayerPodcastFragment;
import com.lannorix.fm.modules.player.PlayerRecommendFragment;
import com.lannorix.fm.modules.player.PlayerTrackFragment;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.TrackInfo;
import com.lannorix.lib.api2.model.UserComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on the like, download, comment and share layouts, and is passed to
 * PlayerPresenter as its TrackInfoView.
 */
public class PlayerActivity extends BaseFragmentActivity implements View.OnClickListener, PlayerContract.TrackInfoView {

    int downloadStatus = 0;
    /**
     * Created near the end of onCreate; ActivityPlayStateCallback checks it for null before
     * forwarding the downloaded flag.
     */
    MorePopupView morePopup;
    private ImageView moreIcon;
    /**
     * Last details passed to onTrackInfoLoaded; they may belong to an earlier track, so
     * refreshTrack applies each part only when its id matches the current album or track.
     */
    TrackInfo trackInfo;
    AdInfo adInfo;
    /**
     * Its related list fills the recommendation fragment in refreshAlbum, but only when the
     * application cache has nothing for the same album id.
     */
    Album recommendAlbum;
    /**
     * Playback position from the service, or the track's history seconds when the service reports
     * 0; refreshProgress uses it for both the seek bar and the elapsed label.
     */
    long historyPosition;
    private ImageView swipeIcon;


    private RelativeLayout shareLayout;
    private TextView commentCountText;
    private RelativeLayout commentLayout;
    RelativeLayout labelAdLayout;
    /**
     * Null until the first onServiceConnected, which is why onPause checks it before removing the
     * listener.
     */
    NewPlayerService.PlayerBinder playerBinder;

    private TextView likeCountText;
    private ImageView likeIcon;
    private RelativeLayout likeLayout;

    private FrameLayout rootLayout;

    private PlayerHeadZoomScrollView zoomScrollView;

    private ImageView downloadIcon;
    private TextView downloadText;
    private ImageView downloadingIcon;
    private RelativeLayout downloadLayout;
    RoundProgressBar downloadProgress;
    private LinearLayout guideLayout;
    private ImageView guideIcon;

    /**
     * Current album and track as reported by the bound service; while they are null, most refresh
     * and action paths return early or show zero counts.
     */
    Album album;
    Track track;
    Podcaster podcaster;
    /**
     * Play state read from the binder and passed unchanged to the control fragment by
     * refreshPlayMode.
     */
    int playMode;

    /**
     * Falls back to the track's declared duration times 1000 when the service reports 0.
     */
    long playbackDuration;
    /**
     * Shared manager built from the application context; its getTaskStatus codes drive
     * updateDownloadUi.
     */
    private DownloadManager downloadManager = DownloadService.getManager(LannoRixApplication.getInstance());
    /**
     * The static refresh methods call these instances directly, so each is the one added in
     * onCreate's single transaction.
     */
    PlayerTrackFragment trackFragment = new PlayerTrackFragment();
    PlayerControlFragment controlFragment = new PlayerControlFragment();
    PlayerAlbumFragment albumFragment = new PlayerAlbumFragment();
    PlayerContentFragment contentFragment = new PlayerContentFragment();
    PlayerPodcastFragment podcastFragment = new PlayerPodcastFragment();
    PlayerRecommendFragment recommendFragment = new PlayerRecommendFragment();
    PlayerCommentFragment commentFragment = new PlayerCommentFragment();
    private LannoRixApplication app;
    private PlayerPresenter playerHelper;
    /**
     * Recreated on each subscribe-guide check that gets past the history rule.
     */
    AlbumCacheDao subscribeHelper;
    TextView trackNameText;
    /**
     * Tracks of the current album found in play history; their count decides whether the subscribe
     * guide appears.
     */
    private List<Track> subscribeTracks;
    AlertDialog subscribeDialog;
    /**
     * Also called from updateDownloadUi, so the more popup learns whether the current track is
     * fully downloaded.
     */
    private PlayerTrackFragment.PanelVisibilityListener trackFragmentCallback = new ActivityPlayStateCallback(this);
    /**
     * This listener and the two around it are attached in onResume and detached in onPause.
     */
    private PlayerTrackFragment.PlayerTrackListener trackFragmentListener = new SeekListener(this);
    private DownloadTaskListener downloadListener = new PlayerDownloadListener(this);
    /**
     * True while a like or unlike request is in flight; onClick ignores like taps until the
     * request's onFinish clears it.
     */
    private boolean likeSent = false;
    /**
     * Replaced with a fresh instance in every onResume; onPause unregisters whichever instance is
     * current.
     */
    private DownloadUiReceiver downloadReceiver = new DownloadUiReceiver();

    /**
     * The same connection object is bound in onResume and unbound in onPause.
     */
    private ServiceConnection serviceConnection = new PlayerServiceConnection(this);

    /**
     * Registered on the binder when the service connects, and removed in onPause and on
     * disconnect.
     */
    PlayerListener playerServiceListener = new ActivityPlayerListener(this);


    /**
     * Only ads that pass isValid(2) are shown, and AdRunnable is posted to the UI thread, so this
     * can be called from any thread; a null info does nothing.
     */
    static void showAd(PlayerActivity activity, AdInfo info) {
        if (info != null && info.isValid(2)) {
            activity.runOnUiThread(new AdRunnable(activity, info));
        }
    }

    /**
     * Builds the report page address from the current track id (0 when no track is set), followed
     * by the stored user key and mobile key.
     */
    static String buildReportUrl(PlayerActivity activity) {
        Track track = activity.track;
        int trackId = track != null ? track.getId() : 0;
        AppSettings settings = AppSettings.getInstance();
        return "https://www.fm-app.example/content/blame/content_id/" + trackId + "/user_key/" + settings.getUserKey()
                + "/mobile_key/" + settings.getMobileKey();
    }

    /**
     * Produces fmapp/<version name>/android/<OS release>/<device model> from the application and
     * android.os.Build.
     */
    static String buildUserAgent() {
        return "fmapp/" + LannoRixApplication.getInstance().getVersionName() + "/android/" + Build.VERSION.RELEASE + "/"
                + Build.MODEL;
    }

    /**
     * Relies on onCreate having already created morePopup.
     */
    static void showMorePopup(PlayerActivity activity) {
        activity.morePopup.show();
    }

    /**
     * Pushes the current album into the podcast, album and control fragments and picks
     * recommendations; with no album, only the podcaster is cleared.
     */
    static void refreshAlbum(PlayerActivity activity) {
        if (activity.album != null) {
            activity.checkSubscribeGuide();
            final Podcaster podcaster = activity.album.getPodcaster();
            activity.podcastFragment.setPodcaster(podcaster);
            activity.albumFragment.showAlbum(activity.album, activity.track);
            activity.controlFragment.setAlbum(activity.album);
            if (activity.album != null) {
                // Recommendations cached by album id win. Otherwise recommendAlbum's related list
                // is used only if it belongs to the same album, and it is then cached so the next
                // refresh finds it: for album 42 with no cache and recommendAlbum 42 the list is
                // shown and stored under 42, while recommendAlbum 7 leaves the fragment unchanged.
                final ArrayList<Album> tempList = LannoRixApplication.getInstance().getAlbumList((long) activity.album.getId());
                if (tempList != null && tempList.size() > 0) {
                    activity.recommendFragment.setAlbums(tempList);
                } else if (activity.recommendAlbum != null && activity.album != null && activity.recommendAlbum.getId() == activity.album.getId()) {
                    activity.recommendFragment.setAlbums((ArrayList<Album>) activity.recommendAlbum.getRelatedList());
                    LannoRixApplication.getInstance().putAlbumList(activity.recommendAlbum.getId(),
                            (ArrayList<Album>) activity.recommendAlbum.getRelatedList());
                }
            }
        } else {
            activity.podcastFragment.setPodcaster(null);
        }
    }

    static void refreshPlayMode(PlayerActivity activity) {
        activity.controlFragment.updatePlayState(activity.playMode);
    }

    /**
     * First shows the current track from its own fields, then overlays any matching trackInfo;
     * with no track it only sets both counters to 0.
     */
    static void refreshTrack(PlayerActivity activity) {
        if (activity.track != null) {
            // Album art is copied onto the track before any fragment sees it, and also becomes the
            // track image when the track has none of its own.
            if (activity.album != null) {
                activity.checkSubscribeGuide();
                activity.track.setAlbumImageUrl(activity.album.getImageUrl());
                if (StringUtil.isEmpty(activity.track.getImageUrl())) {
                    activity.track.setImageUrl(activity.album.getImageUrl());
                }
            }

            activity.trackNameText.setText(activity.track.getTitle());
            activity.trackFragment.updateTrack(activity.album, activity.track);
            activity.downloadProgress.setTrack(activity.track);
            // 刷新头部最初判断
            activity.updateCounts(activity.track.getLikeCount(), activity.track.getCommentCount());
            // Download state and the like icon are taken from the manager and the track, so they
            // are correct even before trackInfo arrives.
            activity.refreshDownloadState();
            activity.updateLikeIcon(activity.track.isLike());
            activity.controlFragment.setDuration(activity.playbackDuration);
            activity.controlFragment.setTrack(activity.track);

            activity.commentFragment.loadComments(activity.track);
            activity.contentFragment.bindTrack(activity.track);

            // Each of the three blocks below checks ids separately, so details left over from a
            // previous track or album are never written onto the current one.
            final TrackInfo info = activity.trackInfo;
            if (info != null) {
                final Track track = info.getTrack();
                final Album album = info.getAlbum();
                // Only play count and latest-content text are taken from the loaded album; other
                // album fields stay as the service gave them.
                if (album != null && activity.album != null && activity.album.getId() == album.getId()) {
                    activity.album.setPlayTimes(album.getPlayTimes());
                    activity.album.setLastContent(album.getLastContent());
                    activity.albumFragment.showPlayCount(album.getPlayTimes());
                    activity.albumFragment.showLastContent(album.getLastContent());
                }

                // Overwrites description, highlights, image and comment count, and redraws the
                // counters; the cover and blurred background are reloaded only for a non-empty
                // image URL.
                if (track != null && activity.track != null && activity.track.getId() == track.getId()) {
                    activity.track.setDescription(track.getDescription());
                    activity.track.setDescriptionTime(track.getDescriptionTime());
                    activity.track.setWonderfulPartList(track.getWonderfulPartList());
                    activity.track.setImageUrl(track.getImageUrl());
                    activity.track.setCommentCount(track.getCommentCount());
                    activity.updateCounts(track.getLikeCount(), track.getCommentCount());
                    if (!StringUtil.isEmpty(track.getImageUrl())) {
                        activity.trackFragment.loadCover(track.getImageUrl());
                        activity.trackFragment.loadBlurBackground(track.getImageUrl());
                    }
                }

                // When both the album and the track match, the podcaster is cached by album id and
                // the comments by track id, then shown together with the track content and a
                // redrawn like icon.
                if (album != null && activity.album != null && activity.album.getId() == album.getId() && track != null && track != null && activity.track.getId() == track.getId()) {
                    activity.podcaster = info.getPodcaster();
                    LannoRixApplication.getInstance().setPodcasterCache(activity.album.getId(), activity.podcaster);
                    if (activity.podcaster != null) {
                        activity.podcastFragment.setPodcaster(activity.podcaster);
                    }
                    final ResultList<UserComment> comments = info.getCommentList();
                    LannoRixApplication.getInstance().putUserComments(activity.track.getId(), comments);
                    activity.commentFragment.showComments(activity.track, comments);
                    activity.contentFragment.showTrack(activity.track);
                    activity.updateLikeIcon(activity.track.isLike());
                }
            }
        } else {
            // Shows 0 for both counters; updateCounts skips writing to the null track.
            activity.updateCounts(0L, 0L);
        }
    }

    /**
     * historyPosition feeds both the seek bar and the elapsed label, and playbackDuration feeds
     * both the bar's range and the total label.
     */
    static void refreshProgress(PlayerActivity activity) {
        activity.controlFragment.setDuration(activity.playbackDuration);

        // 设置当前进度
        activity.controlFragment.updateProgress(activity.historyPosition);
        activity.trackFragment.setProgressText(activity.historyPosition);

        // 设置当前时长
        activity.trackFragment.setDurationText(activity.playbackDuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = LannoRixApplication.getInstance();

        // The layout has to be set before any findViewById below and before the fragment
        // containers are used.
        setContentView(R.layout.activity_player_new);

        playerHelper = new PlayerPresenter(this);

        // All seven fragments are added in one transaction; commit runs asynchronously, so their
        // views may not exist yet when onCreate returns.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_track_info, trackFragment)
                .add(R.id.fl_player_control, controlFragment)
                .add(R.id.fl_player_album, albumFragment)
                .add(R.id.ll_player_recommend, recommendFragment)
                .add(R.id.ll_player_comment, commentFragment)
                .add(R.id.fl_content_introduce, contentFragment)
                .add(R.id.fl_podcast_info, podcastFragment)
                .commit();

        rootLayout = (FrameLayout) findViewById(R.id.root);
        guideLayout = (LinearLayout) findViewById(R.id.ll_guide);
        guideIcon = (ImageView) findViewById(R.id.iv_guide);
        labelAdLayout = (RelativeLayout) findViewById(R.id.rl_label_ad);
        trackNameText = (TextView) findViewById(R.id.tv_track_name);
        likeLayout = (RelativeLayout) findViewById(R.id.rl_player_like);
        likeLayout.setOnClickListener(this);
        likeCountText = (TextView) findViewById(R.id.tv_player_like_count);
        likeIcon = (ImageView) findViewById(R.id.iv_player_like);
        downloadIcon = (ImageView) findViewById(R.id.iv_player_dowmload);
        downloadText = (TextView) findViewById(R.id.tv_download);
        downloadingIcon = (ImageView) findViewById(R.id.iv_player_dowmloading);
        downloadProgress = (RoundProgressBar) findViewById(R.id.rpb_download);
        downloadLayout = (RelativeLayout) findViewById(R.id.rl_player_download);
        downloadLayout.setOnClickListener(this);
        commentLayout = (RelativeLayout) findViewById(R.id.rl_player_comment);
        commentLayout.setOnClickListener(this);
        commentCountText = (TextView) findViewById(R.id.tv_player_comment_count);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_player_share);
        shareLayout.setOnClickListener(this);
        // Leaves the counters blank, not 0, until refreshTrack supplies real numbers.
        resetCounts();
        swipeIcon = (ImageView) findViewById(R.id.iv_swipe);
        swipeIcon.setOnClickListener(new SwipeClickListener(this));
        moreIcon = (ImageView) findViewById(R.id.iv_more);
        moreIcon.setOnClickListener(new ActionClickListener(this));
        final RelativeLayout actionBarLayout = (RelativeLayout) findViewById(R.id.rl_action_bar);
        final FrameLayout trackInfoLayout = (FrameLayout) findViewById(R.id.fl_track_info);
        final LinearLayout actionBackgroudLayout = (LinearLayout) findViewById(R.id.view_action_bar_backgroud);
        final View statusBackgroundView = findViewById(R.id.view_status_bar_background);

        // 调整状态栏位置和大小
        if (DisplayUtil.isKitKatOrLater()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置状态栏
            final int statusHeight = DisplayUtil.getStatusBarHeight(this);
            FrameLayout.LayoutParams actionParams = (FrameLayout.LayoutParams) actionBarLayout.getLayoutParams();
            actionParams.setMargins(0, statusHeight, 0, 0);
            actionBarLayout.setLayoutParams(actionParams);
            LinearLayout.LayoutParams guideParams = (LinearLayout.LayoutParams) guideIcon.getLayoutParams();
            guideParams.setMargins(0, statusHeight + guideParams.topMargin, 0, 0);
            statusBackgroundView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusHeight));
            LinearLayout actionBackgroundLayout = (LinearLayout) findViewById(R.id.view_action_bar_backgroud);
            // 可注册透明通知栏的手机按照两个header的高度
            actionBackgroundLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusHeight
                    + DisplayUtil.dpToPx(this, 52.0F)));
        } else {
            // Without translucency only the guide icon is shifted, and the status bar background
            // view is hidden.
            final int statusHeight = DisplayUtil.getStatusBarHeight(this);
            LinearLayout.LayoutParams guideParams = (LinearLayout.LayoutParams) guideIcon.getLayoutParams();
            guideParams.setMargins(0, statusHeight + guideParams.topMargin, 0, 0);
            statusBackgroundView.setVisibility(View.GONE);
        }

        // The zoom scroll view gets every header view it changes while scrolling, so these views
        // have to be found first.
        zoomScrollView = (PlayerHeadZoomScrollView) findViewById(R.id.sv_content_parent);
        zoomScrollView.setHeaderBackground(actionBackgroudLayout);
        zoomScrollView.setOverlayView(statusBackgroundView);
        zoomScrollView.setAnchorView(trackInfoLayout);
        zoomScrollView.setTitleView(trackNameText);
        zoomScrollView.setMoreButton(moreIcon);
        zoomScrollView.setBackButton(swipeIcon);
        // Built after the views exist; its actions go through PlayerControlListener, which holds
        // this activity.
        morePopup = new MorePopupView(this, new PlayerControlListener(
                this));
        // The guide overlay appears only while isFirstLaunch is true, and markLaunched is called
        // right away so later creations skip it; alpha 180 of 255 leaves the overlay partly
        // see-through.
        if (AppSettings.getInstance().isFirstLaunch()) {
            guideLayout.setVisibility(View.VISIBLE);
            guideLayout.getBackground().setAlpha(180);
            guideLayout.setOnTouchListener(new HideOnTouchListener(this));
            AppSettings.getInstance().markLaunched();
        }
    }

    /**
     * 下载
     */
    public final void onDownload() {
        // The checks run in this order: no track, not downloadable (toast), no album, already
        // finished, no network, then the mobile-download setting; the service is asked to queue
        // the track only when all of them pass.
        if (track == null) {
            return;
        }
        if (!track.isDownloadable()) {
            Toast.makeText(this, getString(R.string.sorry_not_downloadable), Toast.LENGTH_SHORT).show();
            return;
        }

        if (track == null || album == null) {
            return;
        }
        final int downloadState = downloadManager.getTaskStatus(track, album);
        // Status 3 is the one updateDownloadUi shows as downloaded, so such a track is only
        // announced, not queued again.
        if (downloadState == 3) {
            ToastUtils.showToast(PlayerActivity.this, "已下载成功");
            return;
        }

        // Network type 0 stops with a toast; for types 2 and 3 the network-change prompt is opened
        // instead, unless isMobileDownloadAllowed is true.
        if (LannoRixApplication.getInstance().getNetworkType() == 0) {
            ToastUtils.showToast(PlayerActivity.this, "没有连接网络");
            return;
        } else if (LannoRixApplication.getInstance().getNetworkType() == 3
                || LannoRixApplication.getInstance().getNetworkType() == 2) {
            if (!LannoRixApplication.getInstance().isMobileDownloadAllowed()) {
                NetChangePromptActivity.startForResult(PlayerActivity.this);
                return;
            }
        }

        // 放入下载队列，开始下载
        final Intent downloadThis = new Intent(this, DownloadService.class);
        // The service reads the action, type 6 and the album and track extras; the queued toast
        // appears as soon as the intent is sent, before the service has done anything.
        downloadThis.setAction("duotinfm.download.service.action");
        downloadThis.putExtra("type", 6);
        downloadThis.putExtra("data_album", album);
        downloadThis.putExtra("data_track", track);
        startService(downloadThis);

        ToastUtils.showToast(PlayerActivity.this, getString(R.string.public_download_toast_had_queued));
    }

    /**
     * 分享
     */
    public final void onShare() {
        ShareHelper.shareAlbumTrack(this, album, track);
    }

    public final void resetCounts() {
        commentCountText.setText("");
        likeCountText.setText("");
    }


    @Override
    protected void onResume() {
        // Each resume binds the service, whose connection callback then refreshes the whole
        // screen; the presenter is asked for details using whatever track and album the activity
        // holds now, which may still be null before the first connection.
        super.onResume();
        bindService(new Intent(this, NewPlayerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        playerHelper.loadTrackAndAlbum(track, album);
        trackFragment.setTrackListener(trackFragmentListener);
        trackFragment.setPanelListener(trackFragmentCallback);
        // Posting to the root view makes UpdateRunnable run later on the UI thread rather than
        // inside onResume.
        rootLayout.post(new UpdateRunnable(this));
        overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in, R.anim.activity_fade_out);
        // onPause unregisters this same instance, so these registrations must stay paired with the
        // removals there.
        downloadReceiver = new DownloadUiReceiver();
        final IntentFilter intentFilter = new IntentFilter("com.lannorix.fm.download.DownloadService.UpdateUi");
        registerReceiver(downloadReceiver, intentFilter);
        downloadManager.addListener(downloadListener);
    }

    @Override
    protected void onPause() {
        // Undoes every registration made in onResume; unbindService and unregisterReceiver throw
        // when nothing is registered, so the two methods have to stay in step.
        super.onPause();
        unbindService(serviceConnection);
        // The binder is null if the service never connected since the activity started.
        if (playerBinder != null) {
            playerBinder.removePlayerListener(playerServiceListener);
        }
        trackFragment.clearTrackListener();
        trackFragment.clearPanelListener();

        unregisterReceiver(downloadReceiver);
        downloadManager.removeListener(downloadListener);

        final SharePopup sharePop = SharePopup.getInstance();
        // Releases the shared share popup each time the player leaves the foreground.
        sharePop.release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_player_like:
                // The log records the state the tap asks for, and it is written even when the user
                // is not logged in and gets the login guide instead.
                if (track != null) {
                    PlayerActionLogger.logLike(PlayerActivity.this, !track.isLike());
                }
                if (!LannoRixApplication.getInstance().isLoggedIn()) {
                    LoginGuideActivity.start(this);
                } else {
                    // A tap likes an unliked track and unlikes a liked one. likeSent is set while
                    // the request is out, so taps in between do nothing; its answer clears it.
                    if (track != null && !likeSent) {
                        // The requested state is captured before the request, so the success
                        // handler applies the value that was actually sent.
                        final boolean like = !track.isLike();
                        likeSent = true;
                        ApiCallback likeCallback = new ApiCallback() {
                            @Override
                            public void onSuccess(ApiResponse response) {
                                track.setLike(like);
                                updateLikeIcon(like);
                                // Example: 5 likes become 6 on a like and 4 on an unlike; unliking
                                // at 0 stays 0 because of Math.max.
                                updateCounts(Math.max(0, track.getLikeCount() + (like ? 1 : -1)), track.getCommentCount());
                            }

                            @Override
                            public void onFinish(ApiResponse response) {
                                super.onFinish(response);
                                likeSent = false;
                            }
                        };
                        // A like also sends the track's history seconds; an unlike sends only the
                        // album and track ids.
                        if (like) {
                            PlayerApiHelper.likeTrack(this, track.getAlbumId(), track.getId(), track.getHistorySeconds(), likeCallback);
                        } else {
                            PlayerApiHelper.unlikeTrack(this, track.getAlbumId(), track.getId(), likeCallback);
                        }
                    }
                }
                break;

            case R.id.rl_player_download:
                PlayerActionLogger.logDownload(PlayerActivity.this);
                onDownload();
                break;

            case R.id.rl_player_comment:
                PlayerActionLogger.logComment(PlayerActivity.this);
                TrackCommentActivity.start(this, track);
                break;

            case R.id.rl_player_share:
                PlayerActionLogger.logShare(PlayerActivity.this);
                onShare();
                break;

            default:
                break;
        }
    }

    /**
     * Tasks for other tracks are ignored; the icon state is read again from the manager, while the
     * progress value comes from the task and is cut to an int.
     */
    public final void onDownloadTaskChanged(DownloadTask task) {
        final Track tTrack = task.getTrack();
        if (track != null && tTrack.getId() == track.getId()) {
            updateDownloadUi(downloadManager.getTaskStatus(track, album));
            downloadProgress.reset();
            downloadProgress.setProgress(Long.valueOf(task.getProgress()).intValue());
        }
    }

    @Override
    public final void onTrackInfoLoaded(TrackInfo info) {
        trackInfo = info;
    }

    /**
     * With no track the download UI is left as it was.
     */
    final void refreshDownloadState() {
        if (this.track != null) {
            final int state = downloadManager.getTaskStatus(track, album);
            updateDownloadUi(state);
        }
    }

    /**
     * Only status 3 reports true to trackFragmentCallback. Statuses 2 and 4 both start the
     * animated icon and differ only in their label, and those two branches leave the progress
     * bar's visibility as it was; any other value shows the plain download icon.
     */
    private void updateDownloadUi(int state) {
        if (state == 3) {
            downloadIcon.setImageResource(R.drawable.downloaded_player);
            downloadProgress.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.VISIBLE);
            downloadingIcon.setVisibility(View.GONE);
            ((AnimationDrawable) downloadingIcon.getDrawable()).stop();
            downloadText.setText("已下载");
            if (trackFragmentCallback != null) {
                trackFragmentCallback.onPlayStateChanged(true);
            }
        } else if (state == 2) {
            // The downloading icon's drawable is cast to AnimationDrawable here and in the other
            // branches, so the layout must give it an animation drawable.
            downloadingIcon.setVisibility(View.VISIBLE);
            ((AnimationDrawable) downloadingIcon.getDrawable()).start();
            downloadIcon.setVisibility(View.GONE);
            downloadText.setText("正在下载");
            if (trackFragmentCallback != null) {
                trackFragmentCallback.onPlayStateChanged(false);
            }
        } else if (state == 4) {
            downloadingIcon.setVisibility(View.VISIBLE);
            ((AnimationDrawable) downloadingIcon.getDrawable()).start();
            downloadIcon.setVisibility(View.GONE);
            downloadText.setText("下载暂停");
            if (trackFragmentCallback != null) {
                trackFragmentCallback.onPlayStateChanged(false);
            }
        } else {
            downloadIcon.setImageResource(R.drawable.ic_player_download);
            downloadProgress.setVisibility(View.GONE);
            downloadingIcon.setVisibility(View.GONE);
            ((AnimationDrawable) downloadingIcon.getDrawable()).stop();
            downloadIcon.setVisibility(View.VISIBLE);
            downloadText.setText("下载");
            if (trackFragmentCallback != null) {
                trackFragmentCallback.onPlayStateChanged(false);
            }
        }
    }

    /**
     * 检查是否显示订阅引导
     */
    final void checkSubscribeGuide() {
        // Returns early with no album or a subscribed album, so only unsubscribed albums are
        // checked.
        if (album == null) {
            return;
        }
        if (album.isSubscribed()) {
            return;
        }
        // The guide is needed when play history holds more than 3 tracks of this album, or exactly
        // 3 that do not include the current track: history 11, 12, 13 with current track 14 shows
        // it, while current track 12 does not.
        boolean needGuide = false;
        subscribeTracks = new ArrayList<Track>();
        subscribeTracks = HistoryStore.getInstance().getPlayedAlbumTracks(album.getId());
        if (subscribeTracks.size() == 3) {
            needGuide = true;
            for (Track track : subscribeTracks) {
                if (track.getId() == this.track.getId()) {
                    needGuide = false;
                }
            }
        } else if (subscribeTracks.size() > 3) {
            needGuide = true;
        }
        if (!needGuide) {
            return;
        }

        // 检查是否显示过
        subscribeHelper = new AlbumCacheDao(this);
        subscribeHelper.getShowed(album.getId(), album.getTitle());
        if (subscribeHelper.getShowed(album.getId(), album.getTitle()) == 1) {
            return;
        }
        subscribeHelper.updateShowed(album, 1);
        // show() comes first, and the custom layout is then set on the dialog's window, replacing
        // its default content; the close and subscribe buttons are looked up in that layout.
        subscribeDialog = new AlertDialog.Builder(this).create();
        subscribeDialog.show();
        subscribeDialog.getWindow().setContentView(R.layout.dialog_layout_guide_subscribe);
        subscribeDialog.getWindow().findViewById(R.id.iv_close).setOnClickListener(new SelectOneClickListener(this));
        subscribeDialog.getWindow().findViewById(R.id.iv_subscribe)
                .setOnClickListener(new SelectZeroClickListener(this));
    }

    /**
     * Writes the counts back onto the track, then caps the labels: 10000 likes display as 9999+,
     * while 9999 displays as 9999.
     */
    final void updateCounts(long like, long comment) {
        if (track != null) {
            track.setLikeCount(like);
            // The comment count is narrowed to int on the track, while the label uses the full
            // long.
            track.setCommentCount((int) comment);
        }
        if (like > 9999) {
            likeCountText.setText("9999+");
        } else {
            likeCountText.setText(String.valueOf(like));
        }
        if (comment > 9999) {
            commentCountText.setText("9999+");
        } else {
            commentCountText.setText(String.valueOf(comment));
        }
    }

    /**
     * The liked icon needs both a liked track and a logged-in user, so logging out shows the plain
     * icon.
     */
    final void updateLikeIcon(boolean isLiked) {
        if (isLiked && LannoRixApplication.getInstance().isLoggedIn()) {
            likeIcon.setImageResource(R.drawable.icon_has_like);
        } else {
            likeIcon.setImageResource(R.drawable.ic_player_like);
        }
    }


    // 下载前台透传广播接收
    private final class DownloadUiReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent data) {
            // The intent and its action are both checked, then the int extra type chooses the
            // handling; a missing type reads as -1 and is ignored.
            if (data == null) {
                return;
            }
            final String action = data.getAction();
            if (!"com.lannorix.fm.download.DownloadService.UpdateUi".equals(action)) {
                return;
            }

            switch (data.getIntExtra("type", -1)) {
                case 1:
                    // Status is read again only when the broadcast's album and track ids both
                    // match the current ones.
                    final Album tAlbum = (Album) data.getSerializableExtra("data_album");
                    final Track tTrack = (Track) data.getSerializableExtra("data_track");
                    if (album == null || track == null) {
                        break;
                    }
                    if (tAlbum.getId() != album.getId()) {
                        break;
                    }
                    if (tTrack.getId() != track.getId()) {
                        break;
                    }
                    refreshDownloadState();
                    break;

                case 0:
                    // Status is refreshed whichever track the broadcast is about, but progress is
                    // applied only when data_track_id matches the current track; a missing id
                    // reads as -1, and the long progress is cast to int.
                    refreshDownloadState();
                    final int receivedTrackId = data.getIntExtra("data_track_id", -1);
                    final long process = data.getLongExtra("process_progress", 0L);
                    if (track != null && receivedTrackId == track.getId()) {
                        downloadProgress.setProgress((int) process);
                    }
                    break;

                default:
                    break;
            }
        }
    }

}
