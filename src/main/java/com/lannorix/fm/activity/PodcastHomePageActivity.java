/*
 * Shows one podcaster's page: onCreate reads the podcaster id from the launching intent, wires the
 * header views into the zooming scroll view, builds the album adapter over the shared albums list,
 * and then loadData requests the podcaster center with a PodcasterCenterCallback. The
 * package-visible static helpers take the activity as their first argument and act directly on its
 * fields. bindPodcasterCenter fills the header, the follow button and the albums from a fetched
 * PodcasterCenter, and requestFollow and requestUnfollow lock the button while a request runs. The
 * player listener and the broadcast receiver are registered at the end of onCreate and removed in
 * onDestroy, so those two places must change together.
 */
package com.lannorix.fm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.PodcasterAlbumAdapter;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.common.util.dialog.ActionCallback;
import com.lannorix.fm.common.widget.PodcastHeadZoomScrollView;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.PodcasterCenter;
import com.lannorix.lib.api2.model.Tag;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.player.PlayerCallback;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.lib.util.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***
 * 播客主页面
 */
public class PodcastHomePageActivity extends BasePlayerActivity implements ActionCallback {

    /**************   UI控件   *****************/
    ExpandableListView albumTrackListView;
    /**
     * Receives the action bar background, status bar overlay, background image, title, share and
     * back views in onCreate.
     */
    private PodcastHeadZoomScrollView headZoomScrollView;
    ImageView backgroundImage;
    ImageView avatarImage;
    TextView nameText;
    TextView titleNameText;
    TextView playTimesText;
    TextView followerCountText;

    TextView descriptionText;
    ToggleButton descriptionToggle;
    View vipFlag;

    private LinearLayout actionBarBackground;
    private View statusBarBackground;

    TextView albumCountText;
    ToggleButton followButton;

    private ImageView backButton;
    private ImageView shareButton;
    /**************   数据控件   *****************/
    PodcasterAlbumAdapter adapter;
    /**
     * Stays null until bindPodcasterCenter receives a center whose user is non-null, and onResume
     * checks for null before refreshing the follow button.
     */
    PodcasterCenter podcasterCenter;

    /**
     * The adapter is built over this exact list instance, so bindPodcasterCenter refills it in
     * place with clear and addAll and then notifies the adapter instead of assigning a new list.
     */
    List<Album> albums = new ArrayList<>();
    ImageLoader.DisplayOptions imageOptions;

    /**
     * Zero means no podcaster was given; onCreate toasts and finishes in that case, and every
     * follow, unfollow and center request sends this id.
     */
    long podcasterId = 0;

    DownloadManager downloadManager;

    PlayerEngine playerEngine;

    private LannoRixApplication app;

    /**
     * Set only by markLoaded, which never resets it to false.
     */
    boolean loaded = false;

    /**
     * Built with this activity as its ActionCallback, so its refresh action reaches onAction,
     * which shows loading again and calls loadData.
     */
    EmptyStateView emptyViewHelper;
    /**
     * Created only when a bound center has no albums, and a fresh instance is made on each such
     * bind.
     */
    EmptyStateView albumEmptyViewHelper;

    /**
     * Shows a loading state on the button and disables it before the request is sent, so it cannot
     * be tapped again while the first request is pending; the same button is handed to
     * FollowCallback.
     */
    static void requestFollow(PodcastHomePageActivity activity, CompoundButton button) {
        ViewUtils.setLoading(activity, button, true);
        button.setEnabled(false);
        ApiClientProvider.createClient().followPodcaster(activity, activity.podcasterId, new FollowCallback(activity, button));
    }

    /**
     * Does nothing when the center has no user, which leaves the list hidden as loadData set it.
     * The podcaster counts as followed if either the server flag or the app's cached podcaster
     * with the same id says so; for example, server false and cached true gives the checked,
     * orange "已关注" state.
     */
    static void bindPodcasterCenter(PodcastHomePageActivity activity, PodcasterCenter center) {
        Podcaster user = center.getUser();
        if (user != null) {
            activity.albumTrackListView.setVisibility(View.VISIBLE);
            // Switches to the light header: white back icon and a visible share button.
            activity.updateHeaderStyle(Boolean.valueOf(true));
            activity.podcasterCenter = center;
            activity.nameText.setText(user.getRealName());
            activity.titleNameText.setText(user.getRealName());
            activity.followerCountText.setText(StringUtil.formatCount(user.getFollowedTimes()));
            Podcaster podcaster = LannoRixApplication.getInstance().findPodcaster(user.getId());
            if (!user.isFollowed() && (podcaster == null || !podcaster.isFollowed())) {
                activity.followButton.setChecked(false);
                activity.followButton.setText("+ 关注");
                activity.followButton.setTextColor(activity.followButton.getResources().getColor(R.color.white));
                activity.followButton.setSelected(false);
            } else {
                activity.followButton.setChecked(true);
                activity.followButton.setText("已关注");
                activity.followButton.setTextColor(activity.followButton.getResources().getColor(R.color.brightOrange));
                activity.followButton.setSelected(true);
            }
            activity.descriptionText.setText(StringUtil.isEmpty(user.getDescription())
                    ? activity.getString(R.string.podcasterlist_no_describ) : user.getDescription());
            // A new layout listener is added on every bind, so the description is handled after
            // the new text has been laid out.
            activity.descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(new DescriptionLayoutListener(activity));
            activity.playTimesText.setText(StringUtil.formatCount(user.getPlayTimes()));
            activity.vipFlag.setVisibility(user.isVip() ? View.VISIBLE : View.INVISIBLE);
            List<Tag> tags = user.getTags();
            if (tags != null && !tags.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                Iterator iterator = tags.iterator();
                while (iterator.hasNext()) {
                    builder.append(((Tag) iterator.next()).getName() + "  ");
                }
                builder.deleteCharAt(builder.length() - 1);
                builder.deleteCharAt(builder.length() - 1);
            }
            String imageUrl = user.getImageUrl();
            // When the URL is empty, neither image is loaded, so both keep whatever they showed
            // before; the tag records which URL the avatar was bound to.
            if (!StringUtil.isEmpty(imageUrl)) {
                activity.avatarImage.setTag(imageUrl);
                ImageLoader.displayImage(imageUrl, activity.avatarImage, activity.imageOptions, new ImageLoader.ImageEffect(true));
                //背景图片
                ImageLoader.ImageEffect backgroundEffect = new ImageLoader.ImageEffect();
                backgroundEffect.radius = 25;
                ImageLoader.displayImage(imageUrl, activity.backgroundImage, activity.imageOptions, backgroundEffect);
            }
            // Each track gets its download state from the download manager before the albums reach
            // the adapter, so rows show that state on their first draw; null or empty album and
            // track lists are skipped.
            List<Album> albumList = center.getAlbumList();
            if (albumList != null && albumList.size() > 0) {
                for (Album album : albumList) {
                    List<Track> trackList = album.getTrackList();
                    if (!DisplayUtil.isListEmpty(trackList)) {
                        for (Track track : trackList) {
                            track.setState(activity.downloadManager.getTaskStatus(track, album));
                        }
                    }
                }
            }
            // Clearing first keeps a reload from onAction or onActivityResult from appending a
            // second copy of the albums.
            activity.albums.clear();
            if (center.getAlbumList() != null && center.getAlbumList().size() > 0) {
                activity.albums.addAll(center.getAlbumList());
            }
            // The album count is inserted into the string resource as text, so three albums fill
            // the placeholder with "3".
            activity.albumCountText.setText(String.format(activity.getString(R.string.podcast_detail_totoal_album),
                    String.valueOf(activity.albums.size())));
            // With no albums, the second empty layout is shown with the blank-album message;
            // otherwise it is hidden.
            if (activity.albums.isEmpty()) {
                activity.findViewById(R.id.layoutEmpty1).setVisibility(View.VISIBLE);
                activity.albumEmptyViewHelper = new EmptyStateView(activity.findViewById(R.id.layoutEmpty1), activity);
                activity.albumEmptyViewHelper.showEmptyContent(R.drawable.empty, activity.getString(R.string.blank_album), null);
                activity.albumEmptyViewHelper.showEmpty();
            } else {
                activity.findViewById(R.id.layoutEmpty1).setVisibility(View.GONE);
            }
            activity.adapter.notifyDataSetChanged();
            activity.nameText.setSelected(true);
            activity.nameText.requestFocus();
        }
    }

    /**
     * Gives outside callers a static route into the private updateHeaderStyle for a given
     * activity.
     */
    static void applyHeaderStyle(PodcastHomePageActivity activity, Boolean isLightStyle) {
        activity.updateHeaderStyle(isLightStyle);
    }

    /**
     * collapse true limits the text to 3 lines with an ellipsis at the end; false removes both
     * limits. Each branch records its own stat event, and the view is invalidated from either
     * thread.
     */
    static void toggleDescription(PodcastHomePageActivity activity, boolean collapse) {
        if (collapse) {
            activity.descriptionText.setEllipsize(TextUtils.TruncateAt.END);
            activity.descriptionText.setMaxLines(3);
            StatHelper.recordEvent(activity, StatHelper.PageEvent.PodcasterHomePage,
                    "PodcasterHomePage_Retract_Introduction");
        } else {
            activity.descriptionText.setEllipsize(null);
            activity.descriptionText.setMaxLines(Integer.MAX_VALUE);
            StatHelper.recordEvent(activity, StatHelper.PageEvent.PodcasterHomePage,
                    "PodcasterHomePage_Expand_Introduction");
        }
        activity.descriptionText.postInvalidate();
    }

    /**
     * Has the same shape as requestFollow, but records the unfollow stat event before locking the
     * button.
     */
    static void requestUnfollow(PodcastHomePageActivity activity, CompoundButton button) {
        StatHelper.recordEvent(activity, StatHelper.PageEvent.PodcasterHomePage,
                "PodcasterHomePage_Unfollow");
        ViewUtils.setLoading(activity, button, true);
        button.setEnabled(false);
        ApiClientProvider.createClient().unfollowPodcaster(activity, activity.podcasterId, new UnfollowCallback(activity, button));
    }

    static void showAlbumList(PodcastHomePageActivity activity) {
        activity.albumTrackListView.setVisibility(View.VISIBLE);
    }

    /**
     * Always returns true.
     */
    static boolean markLoaded(PodcastHomePageActivity activity) {
        activity.loaded = true;
        return true;
    }

    /**
     * Fetches the center again, but the result goes to a FollowedTimesCallback instead of the
     * PodcasterCenterCallback used by loadData.
     */
    static void reloadPodcasterCenter(PodcastHomePageActivity activity) {
        ApiClientProvider.createClient().getPodcasterCenter(activity, activity.podcasterId, new FollowedTimesCallback(activity));
    }

    /**
     * Uses the "extra_podcaster_id" key, which is the same key onCreate reads back.
     */
    public static void start(Context context, long podcasterId) {
        Intent intent = new Intent(context, PodcastHomePageActivity.class);
        intent.putExtra("extra_podcaster_id", podcasterId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        disableFitsSystemWindows();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_podcast_detail_page);

        backgroundImage = (ImageView) findViewById(R.id.user_background);

        actionBarBackground = (LinearLayout) findViewById(R.id.view_action_bar_backgroud);
        statusBarBackground = findViewById(R.id.view_status_bar_background);
        // On KitKat and later, the status bar is made translucent and the views sit under it: the
        // overlay takes the status bar height, and the action bar background takes that height
        // plus 40dp (a 24px bar at density 3 gives 24 + 120 = 144px). On older versions the
        // overlay is hidden.
        if (DisplayUtil.isKitKatOrLater()) {
            //状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //状态栏和顶部高度一样
            int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
            ViewGroup.MarginLayoutParams statusBarLP = (ViewGroup.MarginLayoutParams) statusBarBackground.getLayoutParams();
            statusBarLP.height = statusBarHeight;
            statusBarBackground.setLayoutParams(statusBarLP);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) actionBarBackground.getLayoutParams();
            layoutParams.height = statusBarHeight + DisplayUtil.dpToPx(this, 40.0F);
            actionBarBackground.setLayoutParams(layoutParams);
        } else {
            statusBarBackground.setVisibility(View.GONE);
        }

        albumTrackListView = (ExpandableListView) findViewById(R.id.album_track_listview);
        albumTrackListView = (ExpandableListView) findViewById(R.id.album_track_listview);
        headZoomScrollView = (PodcastHeadZoomScrollView) findViewById(R.id.hzs_scroll);

        //listView  head view
        avatarImage = (ImageView) findViewById(R.id.podcaster_avatar);
        nameText = (TextView) findViewById(R.id.podcaster_name);
        vipFlag = findViewById(R.id.podcaster_vip_flag);
        playTimesText = (TextView) findViewById(R.id.play_times);
        followerCountText = (TextView) findViewById(R.id.follower_count);
        descriptionText = (TextView) findViewById(R.id.podcaster_description);
        descriptionToggle = (ToggleButton) findViewById(R.id.podcaster_description_toggle);
        followButton = (ToggleButton) findViewById(R.id.follow_podcaster_new);
        albumCountText = (TextView) findViewById(R.id.album_txt);
        backButton = (ImageView) findViewById(R.id.back_btn);
        titleNameText = (TextView) findViewById(R.id.tv_podcastor_name);
        shareButton = (ImageView) findViewById(R.id.share_btn);
        backButton.setOnClickListener(new HomePageNavBackListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));

        //zoom controller
        headZoomScrollView.setHeaderBackground(actionBarBackground);
        headZoomScrollView.setOverlayView(statusBarBackground);
        headZoomScrollView.setAnchorView(backgroundImage);
        headZoomScrollView.setTitleView(titleNameText);
        headZoomScrollView.setMoreButton(shareButton);
        headZoomScrollView.setBackButton(backButton);
        headZoomScrollView.setVerticalScrollBarEnabled(false);


        // Prepared with the no-network image, text and refresh label, then switched to loading
        // until the first response arrives.
        emptyViewHelper = new EmptyStateView(findViewById(R.id.layoutEmpty),
                this, this);
        emptyViewHelper.showEmptyContent(R.drawable.wifi_xhdpi,
                getString(R.string.blank_no_wifi),
                getString(R.string.blank_refresh_btn));

        emptyViewHelper.showLoading();

        // Starts in the dark style; bindPodcasterCenter switches to light once data is bound.
        updateHeaderStyle(false);
        // Must be set before loadData, because bindPodcasterCenter loads both images with these
        // options.
        imageOptions = new ImageLoader.DisplayOptions(R.drawable.ic_default_head, ImageSizes.thumbSize, 0);
        downloadManager = DownloadService.getManager(LannoRixApplication.getInstance());

        app = LannoRixApplication.getInstance();
        playerEngine = app.getPlayerControl();

        adapter = new PodcasterAlbumAdapter(this, albums);
        albumTrackListView.setAdapter(adapter);

        // A missing intent or extra leaves the id at 0, which takes the toast-and-finish branch
        // below.
        Intent intent = getIntent();
        if (intent != null) {
            podcasterId = intent.getLongExtra("extra_podcaster_id", 0);
        }
        if (podcasterId == 0) {
            ToastUtils.showCenterToast(this, getString(R.string.could_not_find_podcaster));
            finish();
        }

        avatarImage.setOnClickListener(new HeaderImageClickListener(this));
        albumTrackListView.setOnScrollListener(scrollListener);
        albumTrackListView.setOnGroupClickListener(new AlbumGroupClickListener(this));
        adapter.setOnTagClickListener(new AlbumTagClickListener(this));

        descriptionText.setOnClickListener(new SubscribeToggleClickListener(this));
        descriptionToggle.setOnCheckedChangeListener(new FollowCheckedChangeListener(this));
        followButton.setOnClickListener(new FollowClickListener(this));

        // Runs after every view, listener and the adapter are set up, because the response writes
        // into all of them.
        loadData();
        // Paired with removePlayerListener in onDestroy.
        LannoRixApplication.getInstance().addPlayerListener(playerCallback);
        // One receiver listens for both the download UI update and the playing-item actions.
        IntentFilter filter = new IntentFilter("com.lannorix.fm.download.DownloadService.UpdateUi");
        filter.addAction("com.lannorix.fm.playing.item");
        registerReceiver(updateReceiver, filter);

        StatHelper.recordEvent(this, StatHelper.PageEvent.PodcasterHomePage, "PodcasterHomePage");
    }

    @Override
    protected void onDestroy() {
        // Removes exactly what onCreate registered.
        super.onDestroy();
        LannoRixApplication.getInstance().removePlayerListener(playerCallback);
        unregisterReceiver(updateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-derives the follow state with the same either-flag rule as bindPodcasterCenter, so a
        // change to the app's cached podcaster shows up when the page is resumed.
        if (podcasterCenter != null && podcasterCenter.getUser() != null) {
            Podcaster podcaster = LannoRixApplication.getInstance().findPodcaster(podcasterCenter.getUser().getId());
            if (podcasterCenter.getUser().isFollowed() || (podcaster != null && podcaster.isFollowed())) {
                followButton.setChecked(true);
                followButton.setText("已关注");
                followButton.setTextColor(followButton.getResources().getColor(R.color.brightOrange));
                followButton.setSelected(true);
            } else {
                followButton.setChecked(false);
                followButton.setText("+ 关注");
                followButton.setTextColor(followButton.getResources().getColor(R.color.white));
                followButton.setSelected(false);
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Until a response arrives, the list and share button are hidden and the back button shows the
     * dark icon.
     */
    private void loadData() {
        //load podcaster info.
        albumTrackListView.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        backButton.setImageResource(R.drawable.back_ico);
        backButton.setVisibility(View.VISIBLE);
        ApiClientProvider.createClient().getPodcasterCenter(this, podcasterId, new PodcasterCenterCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when that request code returns RESULT_OK.
        if (requestCode == 50001
                && resultCode == RESULT_OK) {
            //重新加载数据
            loadData();
        }
    }

    @Override
    public final void onAction() {
        emptyViewHelper.showLoading();
        loadData();
    }

    /**
     * isLightStyle is unboxed, so it must not be null. The light style shows white back and share
     * icons; the dark style shows the dark back icon and hides share.
     */
    private void updateHeaderStyle(Boolean isLightStyle) {
        if (isLightStyle) {
            backButton.setImageResource(R.drawable.white_ico);
            shareButton.setImageResource(R.drawable.ico_share_white_no_padding);
            shareButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setImageResource(R.drawable.back_ico);
            backButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Field initialisers run when the object is built, before onCreate, so this listener exists by
     * the time onCreate attaches it.
     */
    private AbsListView.OnScrollListener scrollListener = new PodcastScrollListener(this);

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver updateReceiver = new DownloadUpdateReceiver(this);

    /**
     * Added to the application in onCreate and removed in onDestroy.
     */
    private PlayerCallback playerCallback = new PlayerTrackListener(this);


}
