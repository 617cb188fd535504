/*
 * Shows and controls playback of one live radio channel from the application's shared channel
 * list. The screen can be opened by channel id, by list position, from the mini player, or with no
 * extras to resume the current channel. onCreate wires the views, resolves the channel through
 * initChannel, starts a background handler thread and requests the channel's real-live detail,
 * while binding to NewPlayerService happens on every resume. Channels of type "4" are refreshed
 * through real-live detail requests; other types fetch a program schedule that playLiveDetail
 * turns into an Album of Tracks for the player. State such as currentChannel, currentIndex,
 * currentTrack, currentAlbum and playState sits in package-visible fields, and each helper
 * callback and runnable is built with this activity; switching channels resets that state before
 * the next channel loads.
 */
package com.lannorix.fm.module.Play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.BaseActivity;
import com.lannorix.fm.activity.WebViewActivity;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.business.player.PlayState;
import com.lannorix.fm.business.player.PlayerHelper;
import com.lannorix.fm.business.player.PlayerListener;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.common.widget.MarqueeTextView;
import com.lannorix.fm.modules.player.PlayButton;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.RealLiveDetail;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model2.LiveChannel;
import com.lannorix.lib.api2.model2.LiveDetail;
import com.lannorix.lib.api2.model2.LiveProgram;
import com.lannorix.lib.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LivePlayerActivity extends BaseActivity implements View.OnClickListener {
  private TextView trackListLabel;
  private MarqueeTextView trackTitleView;
  private TextView trackDescView;
  ImageView blurBackgroundView;
  PlayButton playButton;
  private ImageView nextButton;
  private ImageView lastButton;
  private ImageView trackListButton;
  RelativeLayout textLayout;
  private ImageView brandUrlView;
  private ImageView progressImage;

  TextView listeningNumberView;

  TextView timeView;

  /**
   * Replaced in initChannel by a reference to the application's liveChannels, so next and previous
   * walk that shared list and see any change made to it.
   */
  List<LiveChannel> channelList = new ArrayList<LiveChannel>();

  Handler mainHandler = new Handler();//控制实况的主thread
  Handler countdownHandler;//控制实况更新的thread
  HandlerThread backgroundThread;
  String shareUrl = "";
  String imageUrl = "";
  /**
   * Position of currentChannel in channelList; next and previous wrap around it, and -1 is also
   * handled by the previous step.
   */
  int currentIndex;
  LiveChannel currentChannel;
  Album currentAlbum;
  Track currentTrack;
  TrackListPopup playerPanel;

  LannoRixApplication app;
  /**
   * 是否不显示初始的Ui
   */
  private boolean disableInitialUi = false;
  private boolean hasChannelList = false;
  private LiveDetailLoader liveLoader;
  NewPlayerService.PlayerBinder playerService;
  private ServiceConnection serviceConnection = new LivePlayerServiceConnection(this);

  /**
   * 后台刷新进程
   */
  Runnable liveInfoTask = new LivePlayerRefreshTask(this);
  /**
   * Last background URL handed to the image loader, kept so updateBackground does not reload an
   * unchanged image.
   */
  String lastLiveImageUrl = "";
  PlayerListener playerListener = new LivePlayerListener(this);
  /**
   * 正在切换Track标记
   */
  boolean isSwitching = false;
  /**
   * 使用这个handler来处理实况的数据
   */
  Handler liveHandler;
  private HandlerThread liveHandlerThread = new HandlerThread("handleThread");
  /**
   * 获取直播数据失败时是否提示
   */
  boolean showErrorToast = true;

  /**
   * Live status code set from live-detail data: "0" not started, "1" live, "2" finished, and "9"
   * the reset value; onClick reacts only to the first three.
   */
  String playState = "9";
  String brandUrl;
  String brandTitle;
  /**
   * Set when playback started elsewhere is kept instead of reloaded.
   */
  boolean fromMiniPlayer;
  private static final String ARG_FROM = "from";
  private static final String ARG_POSITION = "pos";
  private static final String ARG_CHANNEL_ID = "id";
  private static final String ARG_CHANNEL_TITLE = "title";

  /**
   * The position indexes the application's liveChannels; an index outside that list leaves the
   * screen with no channel.
   */
  public static void startAtPosition(Context context, int position) {
    Intent intent = new Intent(context, LivePlayerActivity.class);
    intent.putExtra(ARG_POSITION, position);
    context.startActivity(intent);
  }

  /**
   * With no extras the screen falls back to the application's current live channel and index.
   */
  public static void startLive(Context context) {
    Intent intent = new Intent(context, LivePlayerActivity.class);
    context.startActivity(intent);
  }

  /**
   * The "miniplayer" marker makes startChannelPlayback keep the running playback instead of
   * requesting the channel again.
   */
  public static void startFromMiniPlayer(Context context) {
    Intent intent = new Intent(context, LivePlayerActivity.class);
    intent.putExtra(ARG_FROM, "miniplayer");
    context.startActivity(intent);
  }

  /**
   * The presence of the title extra is what makes initChannel look the channel up by id rather
   * than by position.
   */
  public static void startWithChannel(Context context, int channelId, String channelTitle) {
    Intent intent = new Intent(context, LivePlayerActivity.class);
    intent.putExtra(ARG_CHANNEL_ID, channelId);
    intent.putExtra(ARG_CHANNEL_TITLE, channelTitle);
    context.startActivity(intent);
    if (context instanceof Activity) {
      ((Activity) context).overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in, R.anim.activity_fade_out);
    }
  }

  /**
   * Must run after nextButton and lastButton are found, because it sets their visibility from
   * hasChannelList.
   */
  private void initChannel() {
    channelList = LannoRixApplication.getInstance().liveChannels;
    Intent intent = getIntent();
    String channelTitle = intent.getStringExtra(ARG_CHANNEL_TITLE);
    //别人Intent传递进入的
    if (channelTitle != null) {
      // The loop has no break, so with duplicate ids the last match sets currentChannel and
      // currentIndex; with no match, or an empty list, currentChannel stays unset and the switch
      // buttons are hidden.
      int channelId = intent.getIntExtra(ARG_CHANNEL_ID, 0);
      channelTitle = intent.getStringExtra(ARG_CHANNEL_TITLE);
      if (!DisplayUtil.isListEmpty(channelList)) {
        for (int i = 0; i < channelList.size(); i++) {
          if (channelId == channelList.get(i).getId()) {
            currentChannel = channelList.get(i);
            currentIndex = i;
            hasChannelList = true;
          }
        }
      }
    } else {
      //走直播更多直播频道界面进入的
      hasChannelList = true;
      // -1 means no position was passed; an index outside 0..size-1 gives a null currentChannel,
      // so onCreate shows the failure toast.
      int currentChannelIndex = intent.getIntExtra(ARG_POSITION, -1);
      if (currentChannelIndex != -1) {
        //根据传递的换台的指针来找到该Channel的信息
        currentIndex = currentChannelIndex;
        LannoRixApplication app = LannoRixApplication.getInstance();
        if (app.liveChannels != null && app.liveChannels.size() != 0 && currentIndex >= 0 && currentIndex < app.liveChannels.size()) {
          currentChannel = app.liveChannels.get(currentIndex);
        } else {
          currentChannel = null;
        }
      } else {
        //获取当前正在播放的channel和Index，注意查看是否是null来进行判断
        currentChannel = LannoRixApplication.getInstance().getCurrentLiveChannel();
        currentIndex = LannoRixApplication.getInstance().getCurrentChannelIndex();
      }
    }

    // Previous and next are offered only when the channel is known to sit in channelList.
    if (hasChannelList) {
      nextButton.setVisibility(View.VISIBLE);
      lastButton.setVisibility(View.VISIBLE);
    } else {
      nextButton.setVisibility(View.GONE);
      lastButton.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Clears the universal image loader's memory cache before the large background images of this
    // screen are loaded.
    com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
    setContentView(R.layout.activity_live_player_view);
    // The track list popup is created hidden and laid over the whole content view.
    playerPanel = new TrackListPopup(this).setCallback(new LivePlayerCallback(this));
    playerPanel.hide();
    addContentView(playerPanel.getRootView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    app = LannoRixApplication.getInstance();
    if (DisplayUtil.isKitKatOrLater()) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    trackTitleView = (MarqueeTextView) findViewById(R.id.tvCurTrack);
    trackTitleView.setText("");
    trackDescView = (TextView) findViewById(R.id.tvCurTrackDescrip);
    trackDescView.setText("");
    trackDescView.setEllipsize(TextUtils.TruncateAt.END);
    trackDescView.setMaxLines(3);
    blurBackgroundView = (ImageView) findViewById(R.id.ivBlurBg);
    blurBackgroundView.setImageResource(R.drawable.defult_pic_playlive);
    playButton = (PlayButton) findViewById(R.id.ivPlayPause);
    trackListButton = (ImageView) findViewById(R.id.ivTrackList);
    trackListLabel = (TextView) findViewById(R.id.ivTrackListTxt);
    nextButton = (ImageView) findViewById(R.id.next_btn);
    lastButton = (ImageView) findViewById(R.id.last_btn);
    listeningNumberView = (TextView) findViewById(R.id.tvlisteningNumberRL);

    timeView = (TextView) findViewById(R.id.tvTime);
    timeView.setText("");

    brandUrlView = (ImageView) findViewById(R.id.tvBrandUrl);
    brandUrlView.setOnClickListener(this);
    View shareButton = findViewById(R.id.ivTrackShare);
    // The share entry is optional in the layout; without it this screen offers no share.
    if (shareButton != null) {
      shareButton.setOnClickListener(this);
    }
    textLayout = (RelativeLayout) findViewById(R.id.text_layout);
    trackListButton.setOnClickListener(new ListClickListener(this));
    progressImage = (ImageView) findViewById(R.id.progressBar);
    progressImage.setImageResource(R.drawable.anim_frame_live);
    // Starts the frame animation only when the resource really inflates to an AnimationDrawable.
    if (progressImage.getDrawable() instanceof AnimationDrawable) {
      AnimationDrawable frameAnimation = (AnimationDrawable) progressImage.getDrawable();
      if (frameAnimation != null) {
        frameAnimation.start();
      }
    }
    trackListLabel.setOnClickListener(new NoticeClickListener(this));
    findViewById(R.id.back_button).setOnClickListener(new CloseClickListener(this));
    findViewById(R.id.back_layout).setOnClickListener(new LivePlayerBackClickListener(this));
    playButton.setOnClickListener(new PlayClickListener(this));
    nextButton.setOnClickListener(new ChangeClickListener(this));
    lastButton.setOnClickListener(new PreviousChannelClickListener(this));

    imageOptions = new ImageLoader.DisplayOptions(R.drawable.defult_pic_playlive);
    imageOptions.setLoadingImage(R.drawable.defult_pic_playlive);
    imageOptions.setFailImage(R.drawable.defult_pic_playlive);

    // initChannel runs after every view lookup, and the play button shows loading until the player
    // reports a state.
    initChannel();
    updatePlayButton(PlayState.LOADING);
    // The thread is started before its looper is used, since the looper only exists once the
    // thread runs.
    liveHandlerThread = new HandlerThread("liveHandleThread");
    liveHandlerThread.start();
    liveHandler = new Handler(liveHandlerThread.getLooper());

    // Only the first detail response is requested here; with no resolved channel the user sees a
    // failure toast and nothing loads.
    if (currentChannel != null) {
      ApiClientProvider.createClient()
          .getRealLiveDetail(this, currentChannel.getId(), new RealLiveShareCallback(this));
    } else {
      Toast.makeText(this, "获取直播数据失败", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * BIND_AUTO_CREATE creates NewPlayerService if it is not running; the binding is released in
   * onDestroy.
   */
  final void bindPlayerService() {
    Intent serviceIntent = new Intent(this, NewPlayerService.class);
    bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  /**
   * Reports PlayState.NONE while the service is not bound, so callers need no null check.
   */
  final int getPlayState() {
    if (playerService == null) {
      return PlayState.NONE;
    }
    return playerService.getPlayState();
  }

  ImageLoader.DisplayOptions imageOptions;

  /**
   * The loader is kept in a field so onDestroy can detach its callback and stop late results
   * reaching this activity.
   */
  final void loadLiveInfo() {
    if (currentChannel != null) {
      liveLoader = new LiveDetailLoader(currentChannel.getId());
      liveLoader.setCallback(new LivePlayerDetailCallback(this));
      liveLoader.load();
    }
  }

  /**
   * Real-live channels show the track list button and the brand logo; other channels show the text
   * label in their place.
   */
  final void updateControls() {
    updateTitle();
    if (isRealLive()) {
      trackListButton.setVisibility(View.VISIBLE);
      trackListLabel.setVisibility(View.GONE);
      brandUrlView.setVisibility(View.VISIBLE);//logo
    } else {
      trackListButton.setVisibility(View.GONE);
      trackListLabel.setVisibility(View.VISIBLE);
      brandUrlView.setVisibility(View.GONE);
    }
  }

  Runnable trackUpdateTask = new PollRunnable(this);
  Runnable playStateTask = new TickRunnable(this);
  /**
   * Pattern for full date and time strings such as "2020-01-02 03:04:05".
   */
  SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  /**
   * Needs a non-null currentChannel, since its id and type are read without a check.
   */
  final void updateTrackList() {
    updateTitle();
    //专辑或者当前频道改变了，需要更新播放列表
    if (currentAlbum != null && currentAlbum.getId() == currentChannel.getId()) {
      playerPanel.setTracks((ArrayList<Track>) (currentAlbum == null ? null : currentAlbum.getTrackList()));
      playerPanel.setCurrentTrack(currentTrack);
    } else {
      playerPanel.setTracks(new ArrayList<Track>());
    }
    // For type "1" channels the album is re-read from the player, and the start time of the track
    // after the current one is found; a positive start time triggers a server-time request
    // carrying it.
    if (TextUtils.equals(currentChannel.getType(), "1") && playerService != null) {
      currentAlbum = playerService.getAlbum();
      if (currentAlbum != null) {
        List<Track> currentAlbumTrackList = currentAlbum.getTrackList();
        if (!DisplayUtil.isListEmpty(currentAlbumTrackList)) {
          int index = currentAlbumTrackList.indexOf(playerService.getCurrentTrack());
          //这里选择的是个点的下一个track的Time
          if (index >= 0 && currentAlbumTrackList.size() > (index + 1)) {
            long trackStartTime = StringUtil.parseTime(currentAlbumTrackList.get(index + 1).getStart_time());
            if (trackStartTime > 0) {
              ApiClientProvider.createClient().getServerTime(this, new ServerTimeCallback(this, trackStartTime));
            }
          }
        }
      }
    }
  }

  /**
   * The title comes from the first real-live program when one exists, else from currentTrack, but
   * only when that track's album id equals the channel id, as playLiveDetail sets it.
   */
  private void updateTitle() {
    if (currentChannel != null) {
      //实况有以下情况：
      //1、实况数据没有，使用track
      //2、实况数据存在，找到当前的实况，如果没有找到，使用track
      if (isRealLive()) {
        RealLiveDetail detail = currentChannel.getRealLiveDetail();
        if (detail != null && !DisplayUtil.isListEmpty(detail.getData_list())) {
          com.lannorix.lib.api2.model.LiveProgram currentLiveProgram = (com.lannorix.lib.api2.model.LiveProgram) detail.getData_list().get(0);
          if (currentLiveProgram != null)
          {
            trackTitleView.setText(currentLiveProgram.getTitle());
            // An empty description leaves the description view as it was, so old text is not
            // replaced.
            if (!TextUtils.isEmpty(currentLiveProgram.getDescribe())) {
              trackDescView.setVisibility(View.VISIBLE);
              trackDescView.setText(currentLiveProgram.getDescribe());
            }
          }
        } else if (currentTrack != null && currentTrack.getAlbum() != null && currentTrack.getAlbum().getId() == currentChannel.getId()) {
          //使用当前播放的Track
          trackTitleView.setText(currentTrack.getTitle());
          trackDescView.setText(currentTrack.getDescription());
        }
      } else {

        if (currentTrack != null && currentTrack.getAlbum() != null && currentTrack.getAlbum().getId() == currentChannel.getId()) {
          //这里不使用playerService找到当前的Track了
          trackTitleView.setText(currentTrack.getTitle());
          // A view is made visible only when it has text; resetLiveState hides them again.
          if (!StringUtil.isEmpty(currentTrack.getTitle()))
            trackTitleView.setVisibility(View.VISIBLE);
          trackDescView.setText(currentTrack.getDescription());
          if (!StringUtil.isEmpty(currentTrack.getDescription()))
            trackDescView.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * The background URL is chosen by the same rules as the title: first real-live program, else a
   * matching currentTrack.
   */
  final void updateBackground() {
    String bgUrl = "";
    //currentChannel存在才执行
    //根据channel的类型来区别
    if (currentChannel != null) {
      if (isRealLive()) {
        RealLiveDetail detail = currentChannel.getRealLiveDetail();
        if (detail != null && !DisplayUtil.isListEmpty(detail.getData_list())) {
          com.lannorix.lib.api2.model.LiveProgram currentLiveProgram = (com.lannorix.lib.api2.model.LiveProgram) detail.getData_list().get(0);
          if (currentLiveProgram != null)
            bgUrl = currentLiveProgram.getBackground_image();
        } else if (currentTrack != null && currentTrack.getAlbum() != null && currentTrack.getAlbum().getId() == currentChannel.getId()) {
          bgUrl = currentTrack.getBackground_image();
        }
      } else {
        if (currentTrack != null && currentTrack.getAlbum() != null && currentTrack.getAlbum().getId() == currentChannel.getId()) {
          if (currentTrack.getBackground_image() != null)
            bgUrl = currentTrack.getBackground_image();
        }
      }
    }
    //background Image可能不存在这里会出现Crash异常
    try {
      //这里采用的是判断是否是改变了View的图片
      if (!bgUrl.isEmpty() && !bgUrl.equals(lastLiveImageUrl)) {
        lastLiveImageUrl = bgUrl;
        if (!StringUtil.isEmpty(bgUrl)) {
          ImageLoader.displayImage(bgUrl, blurBackgroundView, imageOptions);
        } else
          blurBackgroundView.setImageResource(R.drawable.defult_pic_playlive);
        playerPanel.loadCover(bgUrl);
      }
      //当改变了View的图片之后
      else if (!bgUrl.isEmpty() && bgUrl.equals(lastLiveImageUrl)) {
        //默认的图片
        if (blurBackgroundView.getDrawable().getCurrent().getConstantState()//获取默认的背景图片
            == getResources().getDrawable(R.drawable.defult_pic_playlive).getConstantState()) {
          if (!StringUtil.isEmpty(lastLiveImageUrl)) {
            ImageLoader.displayImage(lastLiveImageUrl, blurBackgroundView, imageOptions);
          } else
            blurBackgroundView.setImageResource(R.drawable.defult_pic_playlive);
        }
      }
    } catch (Exception e) {

    }
  }

  /**
   * Type "4" marks a real-live channel; currentChannel must not be null here.
   */
  final boolean isRealLive() {
    return TextUtils.equals(currentChannel.getType(), "4");
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Binding on each resume lets the service connection attach to the player whenever the screen
    // returns to the foreground.
    bindPlayerService();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    try {
      // Detaching the loader callback stops a response that arrives after destruction from
      // touching views.
      if (liveLoader != null) {
        liveLoader.setCallback(null);
      }
      // Each handler drops all queued runnables before its thread quits, so no poll or countdown
      // step runs afterwards.
      if (mainHandler != null) {
        mainHandler.removeCallbacksAndMessages(null);
      }
      if (countdownHandler != null) {
        countdownHandler.removeCallbacksAndMessages(null);
      }
      if (liveHandler != null) {
        liveHandler.removeCallbacksAndMessages(null);
      }
      if (backgroundThread != null) {
        backgroundThread.quit();
      }
      if (liveHandlerThread != null) {
        liveHandlerThread.quit();
      }
      // unbindService throws if the connection is not bound; the surrounding catch keeps teardown
      // from failing.
      unbindService(serviceConnection);
      if (playerService != null) {
        playerService.removeLiveListener(playerListener);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A state of 0 leaves the button as it is.
   */
  final void updatePlayButton(int playState) {
    if (playState != 0) {
      playButton.setPlayState(playState);
    }
  }

  /**
   * Clears every per-channel field and view while currentChannel still points at the old channel,
   * so the next channel starts from a blank screen.
   */
  final void resetLiveState() {
    playState = "9";//9表示not started
    shareUrl = "";
    brandUrl = "";
    currentChannel.setRealLiveDetail(null);
    currentChannel.setLiveDetail(null);
    trackTitleView.setText(null);
    trackDescView.setText("");
    trackDescView.setVisibility(View.GONE);
    timeView.setVisibility(View.GONE);
    listeningNumberView.setVisibility(View.GONE);
    textLayout.setVisibility(View.GONE);
    blurBackgroundView.setImageResource(R.drawable.defult_pic_playlive);//图片
    // Type "2" channels also ask again for the current track's details.
    if (TextUtils.equals(currentChannel.getType(), "2")) {
      fetchTrackDetail(currentTrack);
    }
  }

  final void fetchTrackDetail(Track track) {
    if (track != null) {
      ApiClientProvider.createClient().getTrackInfo(this, track.getId(), new LivePlayerEmptyCallback(this));
    }
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_to_bottom_with_fade_out);
  }

  ApiCallback liveDetailCallback = new RealLiveDetailCallback(this);

  /**
   * Redraws title and background from cached data, and for real-live channels also asks for fresh
   * detail through liveDetailCallback.
   */
  final void refreshLive() {
    updateTitle();
    updateBackground();
    //如果是真实直播的类型需要实时更新数据
    if (isRealLive()) {
      ApiClientProvider.createClient().getRealLiveDetail(this, currentChannel.getId(), liveDetailCallback);
    }
  }

  //距开始时间的倒计时，到点后重新获取实况数据
  final void countdown(long now, long startTime) {
    // At the exact start the status returns to "9" and the detail is fetched again, so the new
    // live state comes from the server.
    if (now <= startTime) {
      if (now == startTime) {
        playState = "9";
        ApiClientProvider.createClient().getRealLiveDetail(this, currentChannel.getId(), liveDetailCallback);
      } else {
        // For example 3,725,000 ms remaining gives 1 hour, (3,725,000 - 3,600,000) / 60,000 = 2
        // minutes and (125,000 - 120,000) / 1000 = 5 seconds.
        long remaining = startTime - now;
        long hours = remaining / 3600000L;
        long minutes = (remaining - 3600000L * hours) / 60000L;
        long seconds = (remaining - 3600000L * hours - 60000L * minutes) / 1000L;
        runOnUiThread(new CountdownTextRunnable(this, hours, minutes, seconds));
        // Posts the next step one second later on countdownHandler, which must be set before the
        // countdown runs.
        countdownHandler.postDelayed(new CountdownTickRunnable(this, now, startTime), 1000L);
      }
    }
  }

  //根据进入来源决定是沿用当前播放还是重新加载频道
  final void startChannelPlayback() {
    String from = "";
    Intent intent = getIntent();
    if (intent != null) {
      from = intent.getStringExtra(ARG_FROM);
    }
    if (currentChannel != null) {
      if ("miniplayer".equals(from)) {
        fromMiniPlayer = true;
        updatePlayButton(getPlayState());
        refreshLive();
      } else if (currentChannel.getId() != app.requestedLiveChannelId) {
        LannoRixApplication.getInstance().requestedLiveChannelId = currentChannel.getId();
        if (isRealLive()) {
          ApiClientProvider.createClient().getRealLiveDetail(this, currentChannel.getId(), liveDetailCallback);
          ApiClientProvider.createClient().enterLive(this, currentChannel.getId());
        } else {
          loadLiveProgram();
        }
      } else if (PlayState.PLAYING == getPlayState()) {
        fromMiniPlayer = true;
        updatePlayButton(getPlayState());
        refreshLive();
      } else {
        LannoRixApplication.getInstance().requestedLiveChannelId = currentChannel.getId();
        if (isRealLive()) {
          ApiClientProvider.createClient().getRealLiveDetail(this, currentChannel.getId(), liveDetailCallback);
          ApiClientProvider.createClient().enterLive(this, currentChannel.getId());
        } else {
          loadLiveProgram();
        }
      }
      updateControls();
    }
    // Runs even when currentChannel is null; updateBackground then finds no URL and changes
    // nothing.
    updateBackground();
  }

  final void postShare() {
    // Nothing is shared until a live-detail response has stored a share URL.
    if (!TextUtils.isEmpty(shareUrl)) {
      ShareRunnable shareRunnable = new ShareRunnable(this);
      mainHandler.post(shareRunnable);
    }
  }

  /**
   * True once either a schedule or a real-live detail has been stored for the channel;
   * currentChannel must not be null.
   */
  final boolean hasLiveDetail() {
    return currentChannel.getLiveDetail() != null || currentChannel.getRealLiveDetail() != null;
  }

  //切换到下一个频道，到末尾后回到第一个
  final void playNextChannel() {
    // Reset runs before the index moves, so it clears the old channel, and it runs even when the
    // list is empty.
    resetLiveState();
    isSwitching = true;
    updatePlayButton(PlayState.LOADING);
    if (!DisplayUtil.isListEmpty(channelList)) {
      currentIndex++;
      // With 5 channels, moving on from index 4 gives 5, which equals the size and wraps to 0.
      if (currentIndex == channelList.size()) {
        currentIndex = 0;
      }
      currentChannel = channelList.get(currentIndex);
      // Recording the requested id keeps startChannelPlayback in step with the channel chosen
      // here.
      LannoRixApplication.getInstance().requestedLiveChannelId = currentChannel.getId();
      updateControls();
      if (!isRealLive()) {
        loadLiveProgram();
      } else {
        ApiClientProvider.createClient().getRealLiveDetail(this, currentChannel.getId(), liveDetailCallback);
        ApiClientProvider.createClient().enterLive(this, currentChannel.getId());
      }
    }
  }

  //切换到上一个频道，到开头后回到最后一个
  final void playPreviousChannel() {
    resetLiveState();
    isSwitching = true;
    updatePlayButton(PlayState.LOADING);
    if (!DisplayUtil.isListEmpty(channelList)) {
      // From index 0 the step gives -1, which the next check wraps to the last channel; a starting
      // index of -1 is not stepped and also wraps to the last channel.
      if (currentIndex != -1) {
        currentIndex--;
      }
      if (currentIndex + 1 == 0) {
        currentIndex = channelList.size() - 1;
      }
      currentChannel = channelList.get(currentIndex);
      LannoRixApplication.getInstance().requestedLiveChannelId = currentChannel.getId();
      updateControls();
      if (!isRealLive()) {
        loadLiveProgram();
      } else {
        ApiClientProvider.createClient().getRealLiveDetail(this, currentChannel.getId(), liveDetailCallback);
        ApiClientProvider.createClient().enterLive(this, currentChannel.getId());
      }
    }
  }

  /**
   * Restarts the live polling: pending poll and play-state runs are dropped, so the caller's posts
   * leave one of each queued, and the listener count is requested.
   */
  final void startPolling() {
    if (liveHandler != null) {
      liveHandler.removeCallbacks(trackUpdateTask);
      liveHandler.removeCallbacks(playStateTask);
    }
    // The online-count request is made on every restart, with currentChannel required to be set.
    ApiClientProvider.createClient().getLiveOnlineCount(this, currentChannel.getId(), new OnlineCountCallback(this));
  }

  /**
   * Requests the channel's schedule; the callback keeps the result, which playLiveDetail then
   * reads through currentChannel.getLiveDetail().
   */
  final void loadLiveProgram() {
    ApiClientProvider.createClient().getLiveDetail(this, currentChannel.getId(), new LiveProgramCallback(this));
  }

  //把直播节目单转换成专辑并开始播放
  final void playLiveDetail() {
    if (!isFinishingOrDestroyed()) {
      LiveDetail liveDetail = currentChannel.getLiveDetail();
      if (liveDetail != null && !DisplayUtil.isListEmpty(liveDetail.getData_list())) {
        // The index is saved on the application so a later open with no extras resumes this
        // channel.
        LannoRixApplication.getInstance().setCurrentChannelIndex(currentIndex);
        Album album = new Album();
        album.setId(currentChannel.getId());
        album.setTitle(currentChannel.getTitle());
        album.setImageUrl(currentChannel.getImage_url());
        // Type "1" channels become album and track type 6; every other type becomes 5.
        if (TextUtils.equals(currentChannel.getType(), "1")) {
          album.setAlbumType(6);
        } else {
          album.setAlbumType(5);
        }
        // Playback of a different album is stopped before the new list starts; the same album
        // keeps playing until startNews.
        if (playerService != null && playerService.getAlbum() != null && playerService.getAlbum().getId() != currentChannel.getId()) {
          playerService.stop();
        }
        ArrayList<Track> tracks = new ArrayList<Track>();
        for (LiveProgram program : liveDetail.getData_list()) {
          Track track = new Track();
          track.setTitle(program.getTitle());
          track.setId(program.getId());
          track.setDescription(program.getDescribe());
          // Each program's single href serves as both the 32k and 16k stream URL.
          track.setTrackUrl32kbits(program.getHref());
          track.setTrackUrl16kbits(program.getHref());
          track.setImageUrl(program.getMini_player_image());
          track.setStart_time(program.getStart_time());
          track.setEnd_time(program.getEnd_time());
          track.setBackground_image(program.getBackground_image());
          track.setMini_player_image(program.getMini_player_image());
          // The title and background are shown only for a track whose album is this channel.
          track.setAlbum(album);
          if (TextUtils.equals(currentChannel.getType(), "1")) {
            track.setAlbumType(6);
            track.setType(6);
          } else {
            track.setAlbumType(5);
            track.setType(5);
          }
          tracks.add(track);
        }
        album.setTrackList(tracks);
        currentAlbum = album;
        // Starts playback at the schedule's current position, so the program on air is played
        // first.
        PlayerHelper.startNews(this, album, (ArrayList) album.getTrackList(), liveDetail.getCurrent_position());
        // Network types 2 and 3 both show the application's network tip.
        if (app.getNetworkType() == 3 || app.getNetworkType() == 2) {
          LannoRixApplication.showNetworkTip();
        }
        // Refreshes the popup from the album just stored in currentAlbum.
        updateTrackList();
        updatePlayButton(PlayState.LOADING);
      } else {
        ToastUtils.showToast(this, "暂时没有直播节目");
        playButton.setBackground(getResources().getDrawable(R.drawable.play_xxhdpi));
        blurBackgroundView.setImageResource(R.drawable.defult_pic_playlive);
        if (playerService != null) {
          playerService.stop();
          currentAlbum = playerService.getAlbum();
        }
        if (playerPanel != null) {
          playerPanel.setTracks(new ArrayList<Track>());
        }
      }
    }
  }

  /**
   * On any detail failure the player stops; the toast is shown only while showErrorToast is set.
   */
  final void onLiveDetailFailed() {
    blurBackgroundView.setImageResource(R.drawable.defult_pic_playlive);
    if (playerService != null) {
      playerService.stop();
    }
    if (showErrorToast) {
      ToastUtils.showToast(this, "获取直播数据失败");
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Both views also request fresh real-live detail on each click, before the current status
      // decides what happens.
      case R.id.ivBackground:
      case R.id.ivPlayControlRL:
        //用户点击转动时刷新直播信息
        ApiClientProvider.createClient().getRealLiveDetail(this, currentChannel.getId(), liveDetailCallback);
        //点击进行播放或暂停直播
        switch (playState) {
          case "0":
            //直播未开始
            ToastUtils.showToast(this, "直播还未开始呢");
            break;
          case "1":
            //正在直播中
            if ((playerService != null && playerService.getPlayState() != PlayState.IDLE)) {
              playerService.togglePlay();
            }
            break;
          case "2":
            //finished
            ToastUtils.showToast(this, "直播已经结束了");
            break;
        }
        break;
      case R.id.ivTrackShare:
        postShare();
        break;
      case R.id.tvBrandUrl:
        // Opens the brand page only once a live-detail response has stored a brand URL; it is
        // shown with brandTitle as the title.
        if (!TextUtils.isEmpty(brandUrl)) {
          WebViewActivity.WebViewParams params = new WebViewActivity.WebViewParams(brandUrl, brandTitle);
          params.setNetTitleEnable(false);
          WebViewActivity.start(this, params);
        }
        break;
    }
  }
}
