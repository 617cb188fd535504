/*
 * Runs the now-playing screen: a two-page view pager with the play page and the queue list, shared
 * transport buttons, a percent seek bar, a connection icon and an action bar. Every value shown is
 * read from the application's PlayerEngine. onResume loads the queue and repaints, and a player
 * callback repaints again whenever a track starts. While the screen is visible, a broadcast
 * receiver moves the clock and the seek bar on each time tick. Button taps go to the engine for
 * skip, seek and play/pause, to ApiManager for like and subscribe, and to PlayerService for the
 * sleep timer. Like, subscribe and comment need a login first; the login screen is started with
 * request code 2, 3 or 4, and onActivityResult repeats the action when the login succeeds.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lannorix.fm.common.app.AppManager;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.playback.PlayQueue;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.fragment.PlayFragment;
import com.lannorix.fm.fragment.PlayListFragment;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.services.PlayerService;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.ApiManager;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.player.PlayerCallbackAdapter;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.PlayerHelper;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.lib.b.SoundEffects;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.IconPagerAdapter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * The activity is its own click, item-click, page-change and seek-bar listener, so each button is
 * handled by the single onClick switch on the view id.
 */
public class PlayFragmentActivity extends PlayerActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener{
    static final String TAG = PlayFragmentActivity.class.getSimpleName();

    /**
     * This field is static, so every instance shares it; onCreate assigns it again from
     * getInstance.
     */
    static LannoRixApplication application = LannoRixApplication.getInstance();
    TextView endTimeView;
    TextView autoExitTimeView;

    private ImageView connectFlagView;
    private DTActionBar actionBar;
    ImageButton menuButton;

    private TextView titleView;
    private PagerAdapter pagerAdapter;
    private View noNetView;
    private View normalPlayLayout;
    AppSettings configManager;
    private PlayerEngine player;
    Track currentTrack;
    Album currentAlbum;
    private PlayQueue playItem;
    private AlertDialog.Builder autoExitDialog;
    private ViewPager viewPager;
    private IconPageIndicator pageIndicator;
    PlayFragment playFragment;
    PlayListFragment playListFragment;
    private ImageView playPauseButton;
    private View nextButton;
    private View prevButton;
    private View forwardButton;
    private View rewindButton;
    SeekBar progressBar;
    TextView  playingTimeView;
    private final int defaultIndex = 0;
    /**
     * 0 selects the reverse-order icon for the menu button, and any other value selects the
     * positive-order icon. setupViewPager reads it per album from HistoryStore.
     */
    int sortOrder = 0;
    private final int fixedValue = 1;
    /**
     * No extras are put on the intent, so getIntent().getExtras() in setupViewPager returns null
     * for screens opened this way.
     */
    public static void start(Context context){
        StatHelper.recordEvent(context, StatHelper.PageEvent.ActionBar, "PlayingPage");
        final Intent intent = new Intent(context,PlayFragmentActivity.class);
        context.startActivity(intent);
    }

    /**
     * Index 0 cancels the timer, indexes 1 to 5 map to minutes through minutesForOption, and the
     * last index (6) selects track-end mode. The order must stay in step with minutesForOption,
     * optionForMinutes and the last-index checks in showTimerDialog.
     */
    static final String[] TIMER_OPTIONS = new String[]{
            "取消定时关闭",
            "10分钟后",
            "20分钟后",
            "30分钟后",
            "60分钟后",
            "90分钟后",
            "当前节目播放完毕后关闭"};

    /**
     * A local source always gets the local icon, whatever the network state. When the engine is
     * null the icon is left unchanged.
     */
    final void updateConnectIcon() {
        if (player != null){
            if(player.isLocalSource())
                connectFlagView.setImageResource(R.drawable.ic_local_connect);
            else {
                // 1: wifi，2、3: 移动网络，其他: 离线
                int networkType = application.getNetworkType();
                switch (networkType){
                    case 1:
                        connectFlagView.setImageResource(R.drawable.ic_wifi_connect);
                        break;
                    case 2:
                        connectFlagView.setImageResource(R.drawable.ic_gprs_connect);
                        break;
                    // Types 2 and 3 share one icon. Any value outside 1 to 3 falls through to the
                    // offline icon.
                    case 3:
                        connectFlagView.setImageResource(R.drawable.ic_gprs_connect);
                        break;
                    default:
                        connectFlagView.setImageResource(R.drawable.ic_offline_connect);
                }
            }
        }
    }

    /**
     * Re-reads everything from the engine's queue and repaints the screen. It is called from
     * onResume, from the track-start callback and after every like or subscribe response. It also
     * caches currentAlbum and currentTrack, which toggleLike and the share action use.
     */
    final void refreshPlayInfo(){
        if (player != null) {
            updateConnectIcon();

            playingTimeView.setText(StringUtil.formatTime(player.getPositionSeconds()));

            PlayQueue playItem = player.getPlaylist();

            if (playItem != null) {
                currentAlbum = playItem.getAlbum();
                currentTrack = playItem.getCurrentTrack();

                if (currentTrack != null) {
                    // The subtitle uses the album title and falls back to the track title when
                    // there is no album or the album title is empty.
                    String title = "";
                    if (currentAlbum != null)
                        title = currentAlbum.getTitle();

                    if(StringUtil.isEmpty(title))
                        title = currentTrack.getTitle();

                    playFragment.setTitles(currentTrack.getTitle(), title);


                    String duration = "";
                    // The track's duration string is parsed to seconds. If that gives 0 or less,
                    // the engine's duration is used, formatted, and written back into the Track.
                    // This matters because updateReceiver reads only the track's string, so the
                    // write-back is what lets its ticks move the seek bar.
                    int trackDuration = StringUtil.toSeconds(currentTrack.getDuration());

                    if(trackDuration > 0){
                        duration = currentTrack.getDuration();
                        endTimeView.setText(duration);
                    }else{
                        trackDuration = player.getDurationSeconds();
                        duration = StringUtil.formatTime((long) trackDuration);
                        endTimeView.setText(duration);
                        currentTrack.setDuration(duration);
                    }

                    // The seek bar works in percent from 0 to 100. For example, 90 s into a 600 s
                    // track gives 90*100/600 = 15. When the duration is unknown the value stays 0,
                    // which avoids dividing by zero.
                    int value = 0;

                    if(trackDuration > 0)
                        value = player.getPositionSeconds() * 100 / trackDuration;

                    progressBar.setProgress(value);
                    playFragment.setLiked(currentTrack.isLike());
                    playFragment.setAutoExitActive(configManager.isAutoExitEnabled());
                    // The list is refreshed only once the fragment's view exists, that is, once
                    // the pager has created that page.
                    if (playListFragment.getView() != null)
                        playListFragment.refreshPlayList();

                    // The play layout is shown and the no-network view hidden only when there is a
                    // current track. Otherwise both keep whatever visibility they already had.
                    normalPlayLayout.setVisibility(View.VISIBLE);
                    noNetView.setVisibility(View.GONE);
                }
            }

            // These two steps run even when there is no queue, so the play button and the pager
            // stay current.
            updatePlayPauseButton();

            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * onResume registers this receiver and onPause unregisters it, so ticks update views only
     * while the screen is in the foreground.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.lannorix.fm.BROADCAST_UPDATE_TIME".equals(action)) {
                if (player != null) {
                    playingTimeView.setText(StringUtil.formatTime(player.getPositionSeconds()));

                    final Track track = getPlayingTrack();

                    if (track != null) {
                        // This uses only the track's own duration string. If that string does not
                        // parse and refreshPlayInfo has not yet filled it in, the seek bar is left
                        // where it is.
                        int duration = StringUtil.toSeconds(track.getDuration());
                        if (duration > 0)
                            progressBar.setProgress(player.getPositionSeconds() * 100 / duration);
                    }

                    // In track-end mode the countdown label shows the time left in the current
                    // track. For example, 600 - 450 gives 150 s.
                    if (application.isSuspended())
                        autoExitTimeView.setText(StringUtil.formatTime(player.getDurationSeconds() - player.getPositionSeconds()));
                }
            } else if("com.lannorix.fm.page.end".equals(action)){
                // The screen closes on this broadcast only while the play page (index 0) is
                // showing. On the list page the broadcast is ignored.
                int index = viewPager.getCurrentItem();
                if(index == 0)
                    finish();
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PlayerActivity puts a PlayFragment of its own in fragment_container; here the pages
        // live in the view pager, so that one is dropped before this layout replaces its own.
        getSupportFragmentManager().executePendingTransactions();
        getSupportFragmentManager().beginTransaction().remove(super.playFragment).commitNow();
        // The activity is registered with AppManager here and removed again in onDestroy.
        AppManager.getInstance().addActivity(this);
        application = LannoRixApplication.getInstance();
        configManager = AppSettings.getInstance();
        player = application.getPlayerControl();
        // The listener is added here and removed in onDestroy, so the engine stops calling into
        // this activity once it is destroyed.
        application.addPlayerListener(playerListener);
        // The order matters. bindViews needs the content view to find its views. setupViewPager
        // creates playListFragment and reads menuButton. bindListeners then uses both.
        setContentView(R.layout.activity_play);
        bindViews();
        setupViewPager();
        bindListeners();
        setupActionBar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Keeps playItem only when the queue has a current track, and clears it otherwise. If the
     * engine has no queue at all, currentTrack and currentAlbum keep their earlier values.
     */
    private void loadCurrentTrack() {
        if (player != null) {
            PlayQueue playItem = player.getPlaylist();
            if (playItem != null) {
                currentAlbum = playItem.getAlbum();
                currentTrack = playItem.getCurrentTrack();
                this.playItem = playItem;
            }
            if (currentTrack == null)
                this.playItem = null;
        }
    }

    /**
     * Index 0 is the play page and index 1 the queue list. The page-end check, the sort action and
     * onPageScrolled all rely on these positions.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * The refresh touches views, so it is posted with runOnUiThread, which runs it on the main
     * thread whatever thread the callback arrives on.
     */
    private PlayerCallbackAdapter playerListener = new PlayerCallbackAdapter() {

        @Override
        public void onTrackStarted(Track track) {
            runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    refreshPlayInfo();
                }
            });
        }
    };
    /**
     * Adds the title, a back item that finishes the activity, and three right-hand actions: share,
     * more and switch to the list.
     */
    private void setupActionBar() {
        // 标题
        actionBar.setTitle(getString(R.string.play_actionbar_title));

        // 左侧返回
        DTActionBar.ActionBarItem backButton = new DTActionBar.ActionBarItem(getString(R.string.public_back), null);
        actionBar.setLeftItem(backButton, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                PlayFragmentActivity.this.finish();
            }
        });

        // 分享、更多等右侧按钮
        //获取图片资源
        Bitmap shareImage = null;
        Bitmap moreImage = null;
        // If decoding throws OutOfMemoryError, the error is printed and the bitmaps that were not
        // decoded stay null, so null is passed as their item image.
        try {
            shareImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_share);
            moreImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_more);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        SoftReference<Bitmap> shareImageSoft = new SoftReference<Bitmap>(shareImage);
        SoftReference<Bitmap> moreImageSoft = new SoftReference<Bitmap>(moreImage);
        actionBar.addAction(DTActionBar.Position.RIGHT,
                new DTActionBar.ActionBarItem(getString(R.string.public_share), shareImageSoft != null ? shareImageSoft.get() : null),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 分享
                        if(currentTrack == null)
                            return;
                        // Shares only the current track's title as plain text, through the system
                        // chooser.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, currentTrack.getTitle());
                        startActivity(Intent.createChooser(intent, getString(R.string.public_share)));
                    }
                });
        actionBar.addAction(DTActionBar.Position.RIGHT, new DTActionBar.ActionBarItem(getString(R.string.public_more),
                        moreImageSoft != null ? moreImageSoft.get() : null),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 更多操作
                        showMoreMenu();
                    }
                });
        // This action reuses the more icon and animates the pager to page 1, the queue list.
        actionBar.addAction(DTActionBar.Position.RIGHT, new DTActionBar.ActionBarItem(getString(R.string.public_sort),
                        moreImageSoft != null ? moreImageSoft.get() : null),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 切换到播放列表
                        viewPager.setCurrentItem(1, true);
                    }
                }
        );
    }

    private void bindViews() {
        actionBar = (DTActionBar)findViewById(R.id.header);
        // The menu button and title are looked up inside the action bar view, not the whole
        // layout. onPageScrolled switches between them.
        menuButton = (ImageButton)actionBar.findViewById(R.id.common_menu_center_image_button);
        titleView = (TextView)actionBar.findViewById(R.id.common_title);
        viewPager = (ViewPager) findViewById(R.id.play_viewpager);
        pageIndicator = (IconPageIndicator) findViewById(R.id.play_viewpager_indicator);
        playPauseButton = (ImageView) findViewById(R.id.track_play_pause);
        forwardButton = findViewById(R.id.speed_thirdty);
        rewindButton = findViewById(R.id.back_thirdty);
        prevButton = findViewById(R.id.prev_track);
        nextButton = findViewById(R.id.next_track);
        progressBar = (SeekBar) findViewById(R.id.player_seekbar);
        playingTimeView = (TextView) findViewById(R.id.playing_time);
        endTimeView = (TextView) findViewById(R.id.end_time);
        autoExitTimeView = (TextView) findViewById(R.id.auto_exit_time);
        noNetView = findViewById(R.id.no_net);
        normalPlayLayout = findViewById(R.id.normal_play_layout);
        connectFlagView = (ImageView)findViewById(R.id.connect_flag);
    }

    /**
     * The adapter holds the same fragments list. The indicator is given both the pager and this
     * activity as its page-change listener, and that listener drives onPageScrolled.
     */
    private void setupViewPager() {
        playFragment = PlayFragment.newInstance(getIntent().getExtras());
        playListFragment = new PlayListFragment();
        fragments.add(playFragment);
        fragments.add(playListFragment);

        pagerAdapter = new MfragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        pageIndicator.setOnPageChangeListener(this);
        pageIndicator.setViewPager(viewPager);

        // The sort order is read only when there is a queue. If the queue has no album, sortOrder
        // stays 0 and the reverse-order icon is used.
        if(player !=null && player.getPlaylist() != null) {
            Album  album = player.getPlaylist().getAlbum();
            currentAlbum = album;
            HistoryStore sortManager = HistoryStore.getInstance();
            if (album != null)
                sortOrder = sortManager.getAlbumSort(album.getId());
            if(sortOrder == 0){
                menuButton.setImageResource(R.drawable.playerlist_reverse_order);
            }else{
                menuButton.setImageResource(R.drawable.playerlist_positive_order);
            }
        }
    }

    private void bindListeners() {
        playPauseButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        // The timer, like and comment buttons that onClick serves are in this screen's layout;
        // subscribing and the more panel are reached from the action bar's more menu.
        for (int id : new int[]{R.id.alarm_exit, R.id.track_love, R.id.comment_button})
            findViewById(id).setOnClickListener(this);
        // Track taps in the queue list arrive in onItemClick.
        playListFragment.setOnTrackClickListener(this);
    }
    /**
     * Get current track from player.
     */
    private Track getPlayingTrack() {
        // Returns null when there is no engine or queue. As a side effect it also stores the queue
        // in playItem.
        Track track = null;
        PlayQueue playItem;
        if (player != null) {
            playItem = player.getPlaylist();
            if (playItem != null) {
                this.playItem = playItem;
                track = this.playItem.getCurrentTrack();
            }
        }
        return track;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The screen is closed before the album's track list is opened with the cached
            // currentAlbum.
            case R.id.album_image:
                StatHelper.recordEvent(this, StatHelper.PageEvent.PlayerPage, "GoIntoAlbumTrackListPage");
                finish();
                AlbumTrackListActivity.start(this, currentAlbum);
                break;

            case R.id.prev_track:
                // The fast-click check drops rapid repeated taps, so one burst of taps skips only one
                // track.
                if (player != null && !CommonUtils.isFastDoubleClick()) {
                    StatHelper.recordEvent(this, StatHelper.PageEvent.PlayerPage, "PrevTrack");
                    // The resume position is set to 0 before changing track.
                    player.setResumeSeconds(0);
                    player.playPrevious();
                }
                break;

            case R.id.next_track:
                if (player != null && !CommonUtils.isFastDoubleClick()) {
                    StatHelper.recordEvent(this, StatHelper.PageEvent.PlayerPage, "NextTrack");
                    player.setResumeSeconds(0);
                    player.playNext();
                }
                break;

            case R.id.speed_thirdty:
                if (player != null) {
                    StatHelper.recordEvent(this, StatHelper.PageEvent.PlayerPage, "FastForward_30s");
                    player.fastForward(30);
                    // 如果设置了定时退出，重置定时的时间
                    if (application.isSuspended()) {
                        // The timer is cancelled and then scheduled again, in that order, so a
                        // single new countdown replaces the old one after the jump.
                        application.setResumeRequested(false);
                        application.cancelRefresh();
                        application.scheduleRefresh();
                    }
                }
                break;

            case R.id.back_thirdty:
                if (player != null) {
                    StatHelper.recordEvent(this, StatHelper.PageEvent.PlayerPage, "Rewind_15s");
                    // Rewind moves back 15 s, while forward moves ahead 30 s.
                    player.rewind(15);
                }
                break;

            case R.id.track_play_pause:
                if (player != null) {
                    // The icon is set to the state the toggle will produce, before playOrPause
                    // runs. A tap while paused shows the playing icon straight away.
                    if (!player.isPlaying()) {
                        StatHelper.recordEvent(this, StatHelper.PageEvent.PlayerPage, "PlayTrack");
                        playPauseButton.setImageResource(R.drawable.bg_track_playing);
                    } else {
                        StatHelper.recordEvent(this, StatHelper.PageEvent.PlayerPage, "PauseTrack");
                        playPauseButton.setImageResource(R.drawable.bg_track_pause);
                    }

                    SoundEffects.play();
                    PlayerHelper.playOrPause();
                }
                break;

            case R.id.comment_button:
                StatHelper.recordEvent(this, StatHelper.PageEvent.PlayerPage, "IntoComment");

                if (!application.isLoggedIn()) {
                    // 登录后在 onActivityResult 中继续进入评论
                    LoginGuideActivity.startForResult(this, 4);
                    break;
                } else {
                    // getPlayingTrack may return null here if the engine has no queue.
                    Track track = getPlayingTrack();

                    TrackCommentActivity.start(this, track);
                }

                break;

            case R.id.track_love:
                StatHelper.recordEvent(this, StatHelper.PageEvent.PlayerPage, "DoLike");
                // The like counter is recorded whether or not the user is logged in.
                toggleLike();

                break;


            case R.id.alarm_exit:
                showTimerDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Request code 3 lets onActivityResult call this method again after a login. It does nothing
     * when there is no album. The album's subscribed flag decides whether to unsubscribe or
     * subscribe.
     */
    final void toggleSubscribe(){
        if (!application.isLoggedIn()) {
            LoginGuideActivity.startForResult(this, 3);
            return;
        }

        if (currentAlbum == null)
            return;

        if (currentAlbum.isSubscribed())
            unsubscribeAlbum(currentAlbum.getId());
        else
            subscribeAlbum(currentAlbum.getId());

    }

    /**
     * Request code 2 brings the user back here after a login. It uses the cached currentTrack
     * rather than asking the engine, and it needs both a track and an album. New likes pass 0 as
     * likeId.
     */
    private void toggleLike(){
        if (!application.isLoggedIn()) {
            LoginGuideActivity.startForResult(this, 2);
            return;
        }

        Track track = currentTrack;

        if (track == null || currentAlbum == null)
            return;

        if (track.isLike())
            cancelLike(currentAlbum.getId(), track.getId());
        else
            likeTrack(currentAlbum.getId(), track.getId(), 0);
    }

    /**
     * The icon follows the engine's real state. Without an engine the pause icon is shown.
     */
    final void updatePlayPauseButton(){
        if (player != null && player.isPlaying())
            playPauseButton.setImageResource(R.drawable.bg_track_playing);
        else
            playPauseButton.setImageResource(R.drawable.bg_track_pause);

        if (playListFragment.getView() != null)
            playListFragment.refreshPlayList();
    }

    @Override
    protected void onPause() {
        // This undoes the registerReceiver done in onResume.
        unregisterReceiver(updateReceiver);
        MobclickAgent.onPause(PlayFragmentActivity.this);
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // State is loaded and the views repainted before the receiver is registered, so the first
        // tick finds current fields.
        loadPlayerState();
        updatePlayPauseButton();
        refreshPlayInfo();
        IntentFilter updateFilter = new IntentFilter("com.lannorix.fm.BROADCAST_UPDATE_TIME");
        updateFilter.addAction("com.lannorix.fm.page.end");
        registerReceiver(updateReceiver, updateFilter);
        MobclickAgent.onResume(this);
        StatService.onResume(this);
        super.onResume();
    }

    void loadPlayerState(){
            loadCurrentTrack();
       }

    /**
     * Request codes 2, 3 and 4 match the startForResult calls in toggleLike, toggleSubscribe and
     * the comment case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result also goes to SharePopup (in PlayerActivity.onActivityResult), whatever its
        // code or status. Only successful results resume the pending login action.
        if (resultCode == Activity.RESULT_OK) {
            // 登录成功后继续之前的操作
            switch (requestCode) {
                case 3:
                    toggleSubscribe();
                    break;
                case 2:
                    toggleLike();
                    break;
                case 4:
                    // Like the comment case in onClick, this reads the track from the engine, not
                    // from the cached currentTrack.
                    TrackCommentActivity.start(this, getPlayingTrack())    ;
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        application.removePlayerListener(playerListener);
        super.onDestroy();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && player != null) {
            Track track = null;
            PlayQueue playItem = player.getPlaylist();
            if (playItem != null)
                track = playItem.getCurrentTrack();

            if (track != null) {
                int duration = StringUtil.toSeconds(track.getDuration());
                // A duration of 0 is treated as 1 s, so the percent maps onto a 1 s span.
                if (duration == 0)
                    duration = 1;
                // Percent times seconds times 10 gives milliseconds. For example, 50% of a 600 s
                // track is 50*600*10 = 300000 ms, and the label shows 300 s.
                int positionInMs = progress * duration * 10;
                player.seekTo(positionInMs);
                playingTimeView.setText(StringUtil.formatTime(positionInMs / 1000));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Header rows are subtracted so the row index matches the queue index. With one header, row 3
     * plays queue index 2.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        if(parent instanceof ListView){
            index -= ((ListView) parent).getHeaderViewsCount();
        }
        if (player != null) {
            StatHelper.recordEvent(this, StatHelper.PageEvent.PlayerPage, "ItemClickPlay");
            player.getPlaylist().setCurrentIndex(index);
            player.resume();
        }
    }

    /**
     * Produces the form fmplayer/<app version>/android/<OS release>/<device model>.
     */
    final String getUserAgent() {
        return "fmplayer/" + LannoRixApplication.getInstance().getVersionName()
                + "/android/" + Build.VERSION.RELEASE + "/" + Build.MODEL;
    }

    /**
     * Builds the share address from the track's content id, the user key and the configured mobile
     * key. With no playing track the content id is 0.
     */
    final String getShareUrl() {
        int albumId = 0, contentId = 0;
        Album currentAlbum = getPlayingAlbum();
        Track currentTrack = getPlayingTrack();

        if (currentAlbum != null)
            albumId = currentAlbum.getId();

        if (currentTrack != null)
            contentId = currentTrack.getId();

        AppSettings settings = AppSettings.getInstance();

        return "https://web.fmplayer.example/content/blame/content_id/"
                + contentId
                + "/user_key/"
                + application.getUserKey()
                + "/mobile_key/"
                + settings.getConfigMobileKey();
    }

    /**
     * The listener's indexes follow the item arrays: 0 opens the album's track list and 1 toggles
     * the subscription. With no album no items are set, and only the cancel button is shown.
     */
    final void showMoreMenu(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.play_more_operation));
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    if (currentAlbum != null) {
                        AlbumTrackListActivity.start(PlayFragmentActivity.this, currentAlbum);
                    }
                } else if (which == 1) {
                    // 取消/订阅专辑
                    toggleSubscribe();
                }

            }
        };
        if(currentAlbum != null) {
            // Only the label of item 1 changes with the subscription state, so index 1 always maps
            // to toggleSubscribe.
            if (currentAlbum.isSubscribed())
                builder.setItems(new String[]{getString(R.string.play_more_album), getString(R.string.play_more_cancel_subcribe), getString(R.string.play_report_error)}, listener);
            else
                builder.setItems(new String[]{getString(R.string.play_more_album), getString(R.string.play_more_subcribe), getString(R.string.play_report_error)}, listener);
        }

        builder.setPositiveButton(getString(R.string.public_cancel), null);
        builder.show();
    }

    /**
     * The preselected item comes from the stored minutes. For example, a stored 30 gives option 3.
     * A value not in the table gives -1, which AlertDialog shows as no item checked. Track-end
     * mode overrides this and checks the last item.
     */
    private void showTimerDialog(){
        autoExitDialog=new AlertDialog.Builder(this);
        autoExitDialog.setTitle(getString(R.string.set_timing_dialog_title));
        int trackExit = AppSettings.getDefaultPrefs().getInt("auto_exit_time_minutes");

        int i = this.optionForMinutes(trackExit);

        if (application.isSuspended())
            i = TIMER_OPTIONS.length - 1;

        autoExitDialog.setSingleChoiceItems(TIMER_OPTIONS, i, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The last option turns on track-end mode (the suspended flag, which the service
                // reads when a track ends) and sends 0, as option 0 does; any other option ends
                // that mode. The others send the seconds of that option's minutes (the service
                // counts seconds), for example option 3 sends 1800.
                application.setSuspended(which == TIMER_OPTIONS.length - 1);
                if (which == TIMER_OPTIONS.length - 1) {
                    setAutoExit(0);
                } else {
                    setAutoExit(minutesForOption(which) * 60);
                }
                // Picking an item applies it at once and closes the dialog, so no confirm button
                // is needed.
                dialog.dismiss();
            }
        });

        // The cancel button only closes the dialog and leaves the timer as it was.
        autoExitDialog.setNegativeButton(getString(R.string.public_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        autoExitDialog.show();
    }

    /**
     * Options 0 and 6, and any value out of range, return 0. For example, option 4 returns 60.
     * Case 5 has no break, but default only breaks, so it returns 90.
     */
    private int minutesForOption(int position){
        int minutes = 0;
        switch (position) {
            case 1:
                minutes = 10;
                break;

            case 2:
                minutes = 20;
                break;

            case 3:
                minutes = 30;
                break;

            case 4:
                minutes = 60;
                break;

            case 5:
                minutes = 90;

            default:
                break;
        }
        return minutes;
    }

    /**
     * This is the inverse of minutesForOption for 0, 10, 20, 30, 60 and 90 minutes. Any other
     * value returns -1.
     */
    private int optionForMinutes(int minutes){
        int option = -1;

        switch (minutes) {
            case 0:
                option = 0;
                break;

            case 10:
                option = 1;
                break;

            case 20:
                option = 2;
                break;

            case 30:
                option = 3;
                break;

            case 60:
                option = 4;
                break;

            case 90:
                option = 5;
                break;

            default:
                break;
        }

        return option;
    }

    /***
     * 通知 PlayerService 设置定时退出
     */
    final void setAutoExit(int seconds) {
        // The branch reads isSuspended, so setSuspended has to be called first, as showTimerDialog
        // does. A value of 0 outside track-end mode clears the label and the active mark. Any
        // other call marks the timer active and, in track-end mode, shows the time left in the
        // track. The service intent is sent in every case.
        if (seconds == 0 && !application.isSuspended()) {
            autoExitTimeView.setText("");
            playFragment.setAutoExitActive(false);
        } else {
            playFragment.setAutoExitActive(true);
            if (application.isSuspended() && player != null) {
                int autoExitTime = (int)(player.getDurationSeconds() - player.getPositionSeconds());
                autoExitTimeView.setText(StringUtil.formatTime(autoExitTime));
            }
        }
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction("action_set_auto_exit");
        // The seconds travel to PlayerService under this extra key and action name, so both must
        // match what the service reads.
        intent.putExtra("autoexit_senconds", seconds);
        startService(intent);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * This runs on every scroll frame, and position is the index of the leftmost visible page. On
     * or from the list page (1), the sort icon replaces the title and the list is refreshed. On
     * page 0 the title returns.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(position == 1){
            if(sortOrder == 0){
                menuButton.setImageResource(R.drawable.playerlist_reverse_order);
            }else{
                menuButton.setImageResource(R.drawable.playerlist_positive_order);
            }
            menuButton.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            if (playListFragment.getView() != null)
                playListFragment.refreshPlayList();
        }else{
            menuButton.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Each page gets its fragment from the shared list. The single indicator icon is used for
     * every page, for example index 1 % 1 = 0.
     */
    public class MfragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

        private ArrayList<Fragment> fragments;
        private final int[] indicatorIcons = new int[]{
                R.drawable.sel_icon_indicator
        };

        public MfragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getIconResId(int index) {
            return indicatorIcons[index % indicatorIcons.length];
        }
    }

    /**
     * Reads the album straight from the engine's queue. Unlike getPlayingTrack, it stores nothing.
     */
    Album getPlayingAlbum() {
        PlayQueue playItem;
        Album album = null;

        if (player != null) {
            playItem = player.getPlaylist();
            if (playItem != null)
                album = playItem.getAlbum();
        }

        return album;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is stored so later getIntent calls see it. setupViewPager, which reads
        // the extras, runs only from onCreate.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    private void unsubscribeAlbum(int albumId) {
        // The id is replaced by 0 when currentAlbum is null. The only caller, toggleSubscribe,
        // calls this only with a non-null album.
        ApiManager.getInstance(this).unsubscribeAlbum(this, currentAlbum != null ? albumId : 0L,
                new ApiCallback<Boolean>() {
                    @Override
                    public void onResponse(Boolean response) {
                        // A success clears the album's flag; the screen is refreshed whatever the
                        // value.
                        if (response && currentAlbum != null)
                            currentAlbum.setSubscribed(false);
                        refreshPlayInfo();
                    }

                });
    }

    private void subscribeAlbum(int albumId) {
        ApiManager.getInstance(this).subscribeAlbum(this, albumId,
                new ApiCallback<Boolean>() {
                    @Override
                    public void onResponse(Boolean response) {
                        // A success sets the cached album's flag, so the next more menu offers the
                        // opposite action. The screen is repainted whatever the result.
                        if (response && currentAlbum != null)
                            currentAlbum.setSubscribed(true);
                        refreshPlayInfo();

                    }

                });
    }

    private void likeTrack(int albumId, int trackId, long likeId) {
        // The result updates the cached currentTrack, which refreshPlayInfo reads again to set the
        // like state on the play page.
        ApiManager.getInstance(this).likeTrack(this, albumId, trackId, likeId,
                new ApiCallback<Boolean>() {
                    @Override
                    public void onResponse(Boolean response) {
                        if (response && currentTrack != null)
                            currentTrack.setLike(true);
                        refreshPlayInfo();
                    }
                });
    }

    private void cancelLike(int albumId, int trackId) {
        ApiManager.getInstance(this).cancelLike(this, albumId, trackId,
                new ApiCallback<Boolean>() {
                    @Override
                    public void onResponse(Boolean response) {
                        // A success clears the like on the cached track. The screen is then
                        // repainted, which resets the like button from that flag.
                        if (response && currentTrack != null)
                            currentTrack.setLike(false);
                        refreshPlayInfo();
                    }

                });
    }
}
