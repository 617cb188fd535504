/*
 * Shows a live broadcast screen: its cover, listener count, current track, a countdown before the
 * start, and a play control tied to the shared player service. initPlayData reads the intent to
 * decide whether to restore a session already playing (also when opened from the window) or to
 * start fresh by requesting the live detail and entering the live. It also starts the background
 * thread whose handler runs the polling and heartbeat runnables. The service is bound in onResume
 * and unbound in onPause only when bound or restoring is set, and the playState string decides
 * what a tap on the play control does. onDestroy leaves the live, drops queued work, stops threads
 * and releases the bitmap and receiver.
 */
package com.lannorix.fm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.player.EmptyPlayerListener;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.business.player.PlayState;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class PlayLiveActivity extends BaseActivity implements View.OnClickListener{
    TextView listeningNumberView;
    TextView trackTitleView;
    TextView timeView;
    AnimationDrawable playingAnimation;
    ImageView backgroundView;
    ImageView playControl;
    /**
     * Static, so every instance shares it and it outlives each screen; onDestroy clears it only
     * once it holds more than 50 entries.
     */
    private static Map<Integer, Long> progressCache = new HashMap<Integer, Long>();
    private Bitmap coverBitmap;
    HandlerThread workerThread;
    private BroadcastReceiver playOnMobileReceiver;

    Handler countdownHandler;
    /**
     * Created in the constructor with no looper argument, so it posts to the thread that built the
     * activity.
     */
    Handler mainHandler;
    /**
     * Bound to liveThread's looper in initPlayData, so anything posted here runs off the UI
     * thread.
     */
    Handler liveHandler;
    private LannoRixApplication lannoRixApp = LannoRixApplication.getInstance();
    /**
     * 专辑信息类
     */
    Album album;
    /**
     * 声音信息类
     */
    Track track;
    ImageLoader.DisplayOptions displayOptions = new ImageLoader.DisplayOptions(R.drawable.defult_pic_playlive, ImageSizes.tinySize, 0);
    /**
     * 是否从弹窗那进入
     */
    private boolean fromWindow;
    String liveTitle = "";

    String placeholderText = "";
    String liveHint;
    String brandUrl;
    String brandTitle;
    boolean bound;
    /**
     * 播放状态
     */
    String playState = "9";
    private boolean pendingFlag = true;
    /**
     * ID
     */
    int liveId;
    NewPlayerService.PlayerBinder playerService;
    boolean showErrorToast = true;
    private HandlerThread liveThread;
    /**
     * Pattern is year-month-day hour:minute:second.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    boolean restoring;
    Runnable pollRunnable = new PlayLiveTickRunnable(this);


    Runnable progressRunnable = new PlayLiveHeartbeatRunnable(this);

    EmptyPlayerListener playerListener = new PlayLivePlayerListener(this);

    private ServiceConnection serviceConnection = new PlayLiveServiceConnection(this);

    ApiCallback liveInfoCallback = new PlayLiveDetailCallback(this);

    /**
     * initPlayData later replaces liveThread with a started thread; mainHandler takes the looper
     * of the thread constructing the activity.
     */
    public PlayLiveActivity() {
        liveThread = new HandlerThread("handleThread");
        mainHandler = new Handler();
    }

    static void refreshLive(PlayLiveActivity activity) {
        // Fetches the current listener count for liveId; PlayLiveOnlineCountCallback handles the
        // result.
        ApiClientProvider.getClient().getLiveOnlineCount(activity, activity.liveId, new PlayLiveOnlineCountCallback(activity));
    }

    /**
     * 距直播开始的倒计时，每秒刷新一次，到点后重新获取直播数据
     */
    static void countDown(PlayLiveActivity activity, long now, long startTime) {
        // Does nothing once now is past startTime; exactly at startTime it resets playState to "9"
        // and refetches the detail instead of ticking.
        if (now <= startTime) {
            if (now == startTime) {
                activity.playState = "9";
                ApiClientProvider.getClient().getRealLiveDetail(activity, activity.liveId, activity.liveInfoCallback);
            } else {
                long remaining = startTime - now;
                // Example: with 3,725,000 ms left, hours is 1, then 125,000 / 60,000 gives 2
                // minutes, then 5,000 / 1,000 gives 5 seconds, that is 1 h 2 min 5 s.
                long hours = remaining / 3600000L;
                long minutes = (remaining - 3600000L * hours) / 60000L;
                long seconds = (remaining - 3600000L * hours - 60000L * minutes) / 1000L;
                // The display update goes to the UI thread. The next tick is posted on
                // countdownHandler one second later with the same now and startTime, so
                // countdownHandler must be set before this is called.
                activity.runOnUiThread(new PlayLiveStartCountdownRunnable(activity, hours, minutes, seconds));
                activity.countdownHandler.postDelayed(new PlayLiveCountdownRunnable(activity, now, startTime), 1000L);
            }
        }
    }

    static void updatePlayControl(PlayLiveActivity activity) {
        if (activity.playerService != null) {
            int state = activity.playerService.getPlayState();
            // A live that has not started ("0") or has ended ("2") shows the stop icon whatever
            // the player reports; with no service connected nothing changes.
            if (!"0".equals(activity.playState) && !"2".equals(activity.playState)) {
                if (state == PlayState.LOADING) {
                    activity.getClass().getName();
                    activity.playControl.setImageResource(R.drawable.ic_track_loading);
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
                    if (animation != null) {
                        activity.playControl.startAnimation(animation);
                    }
                } else if (state == PlayState.PLAYING) {
                    activity.getClass().getName();
                    // Clearing the rotation first keeps the loading spin from carrying over onto
                    // the frame animation.
                    activity.playControl.clearAnimation();
                    activity.playControl.setImageResource(R.drawable.anim_frame_playing_actionbar);
                    // The cast relies on that drawable resource being a frame animation; start
                    // then runs its frames.
                    activity.playingAnimation = (AnimationDrawable) activity.playControl.getDrawable();
                    activity.playingAnimation.start();
                } else {
                    activity.getClass().getName();
                    activity.playControl.clearAnimation();
                    activity.playControl.setImageResource(R.drawable.ico_paly_stop);
                }
            } else {
                activity.playControl.clearAnimation();
                activity.playControl.setImageResource(R.drawable.ico_paly_stop);
            }
        }
    }

    static void showTrackTitle(PlayLiveActivity activity) {
        // Needs both album and track; if either is null, the title stays as it was.
        if (activity.album != null) {
            Track track = activity.track;
            if (track != null) {
                activity.trackTitleView.setText(track.getTitle());
            }
        }
    }

    static void postLiveHint(PlayLiveActivity activity) {
        // Posts the share runnable only when a hint text is present, and runs it on the main
        // thread through mainHandler.
        if (!TextUtils.isEmpty(activity.liveHint)) {
            PlayLiveShareRunnable shareRunnable = new PlayLiveShareRunnable(activity);
            activity.mainHandler.post(shareRunnable);
        }
    }

    /**
     * Restarts polling: pending poll and heartbeat runs are dropped, so the caller's posts leave
     * one of each queued.
     */
    static void startPolling(PlayLiveActivity activity) {
        activity.liveHandler.removeCallbacks(activity.pollRunnable);
        activity.liveHandler.removeCallbacks(activity.progressRunnable);
    }

    /**
     * When restoring, the live id and title come from the service's track, which was not known
     * yet when initPlayData ran.
     */
    final void refreshPlayerView() {
        if (restoring && track != null) {
            liveId = track.getId();
            liveTitle = track.getTitle();
        }
    }

    static void showLoadError(PlayLiveActivity activity) {
        // Suppressed while showErrorToast is false.
        if (activity.showErrorToast) {
            Toast.makeText(activity, "获取直播数据失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_live_new);

        backgroundView = (ImageView) findViewById(R.id.ivBackgroundRL);
        listeningNumberView = (TextView) findViewById(R.id.tvlisteningNumberRL);
        playControl = (ImageView) findViewById(R.id.ivPlayControlRL);
        playControl.setOnClickListener(this);

        findViewById(R.id.tvBrandUrl).setOnClickListener(this);
        findViewById(R.id.ivBackground).setOnClickListener(this);
        trackTitleView = (TextView) findViewById(R.id.tvCurTrack);
        timeView = (TextView) findViewById(R.id.tvTime);
        findViewById(R.id.ivTrackShare).setOnClickListener(this);
        findViewById(R.id.back_button).setOnClickListener(new PlayLiveCloseClickListener(this));
        // Runs before onResume binds the service, so the restoring branch in initPlayData finds
        // playerService still null.
        initPlayData();
        IntentFilter intentFilter = new IntentFilter("action_play_on_mobile");
        playOnMobileReceiver = new PlayLiveNetworkReceiver(this);
        registerReceiver(playOnMobileReceiver, intentFilter);
        displayOptions.setLoadingImage(R.drawable.defult_pic_playlive);
        displayOptions.setFailImage(R.drawable.defult_pic_playlive);

        RelativeLayout rl_action_bar = (RelativeLayout) findViewById(R.id.rl_action_bar);
        // With a translucent status bar the layout extends under it, so the action bar is pushed
        // down by the status bar height.
        if (DisplayUtil.isKitKatOrLater()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusHeight = DisplayUtil.getStatusBarHeight(this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_action_bar.getLayoutParams();
            layoutParams.setMargins(0, statusHeight, 0, 0);
            rl_action_bar.setLayoutParams(layoutParams);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        bindPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same condition as bindPlayer, so only a connection that was bound gets unbound.
        if (bound || restoring) {
            unbindService(serviceConnection);
            // The binder arrives asynchronously; a pause before it connects has no listener yet.
            if (playerService != null) {
                playerService.removeLiveListener(playerListener);
            }
        }
    }

    final void bindPlayer() {
        if (bound || restoring) {
            Intent service = new Intent(this, NewPlayerService.class);
            bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 传递数据
     */
    final void initPlayData() {
        Intent intent = getIntent();
        restoring = intent.getBooleanExtra("isRestore", false);
        fromWindow = intent.getBooleanExtra("fromWindow", false);
        // Opening from the window counts as restoring, so such a launch skips the detail request
        // and enterLive.
        restoring = restoring || fromWindow;
        if (restoring) {
            Track playingTrack = playerService != null ? playerService.getCurrentTrack()
                    : null;
            if (playingTrack != null) {
                liveTitle = playingTrack.getTitle();
                liveId = playingTrack.getId();
            }
        } else {
            // Defaults to 0 when the intent has no id.
            liveId = intent.getIntExtra("id", 0);
            liveTitle = intent.getStringExtra("title");
            // 刚进来时，数据获取进程
            ApiClientProvider.getClient().getRealLiveDetail(this, liveId, liveInfoCallback);

            ApiClientProvider.getClient().enterLive(this, liveId);
        }
        // Started before its looper is read; getLooper waits until the thread has prepared its
        // loop.
        liveThread = new HandlerThread("liveHandleThread");
        liveThread.start();
        liveHandler = new Handler(liveThread.getLooper());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivTrackShare:
                postLiveHint(this);
                break;
            case R.id.tvBrandUrl:
                if (!TextUtils.isEmpty(brandUrl)) {
                    WebViewActivity.WebViewParams params = new WebViewActivity.WebViewParams(brandUrl, brandTitle);
                    params.setNetTitleEnable(false);
                    WebViewActivity.start(this, params);
                }
                break;
            case R.id.ivPlayControlRL:
            case R.id.ivBackground:
                // Every tap refetches the detail, but the switch below acts on the playState held
                // before that response arrives.
                ApiClientProvider.getClient().getRealLiveDetail(this, liveId, liveInfoCallback);
                switch (playState) {
                    // Only a running live toggles playback, and only once the service is
                    // connected.
                    case "1":
                        if (playerService != null) {
                            playerService.togglePlay();
                        }
                        break;
                    case "2":
                        ToastUtils.showToast(this, "直播已经结束了");
                        break;
                    case "0":
                        ToastUtils.showToast(this, "直播还未开始呢");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with enterLive but also runs for restored sessions, using whatever liveId was set
        // by then.
        ApiClientProvider.getClient().leaveLive(this, liveId);
        if (null != liveHandler) {
            // A null token removes every queued callback and message, so no poll or heartbeat runs
            // after the screen is gone.
            liveHandler.removeCallbacksAndMessages(null);
        }
        if (null != mainHandler) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (null != workerThread) {
            workerThread.quit();
        }
        if (null != countdownHandler) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        // Not null-checked like the handlers; both the constructor and initPlayData assign it.
        liveThread.quit();
        if (coverBitmap != null) {
            // Recycled and cleared so the bitmap memory is released together with the screen.
            coverBitmap.recycle();
            coverBitmap = null;
        }
        if (progressCache.size() > 50) {
            progressCache.clear();
        }
        if (null != playOnMobileReceiver) {
            unregisterReceiver(playOnMobileReceiver);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every finish, so the screen fades and slides down whenever it closes.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_to_bottom_with_fade_out);
    }
}
