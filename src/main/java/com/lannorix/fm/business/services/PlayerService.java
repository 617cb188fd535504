/*
 * Runs audio playback as a started Android service around the shared PlayerEngine singleton, and
 * keeps a foreground notification with play/pause, next and close buttons whose PendingIntents
 * come back into onStartCommand. onStartCommand first copies album, track and type extras into
 * fields (selectedAlbum, mGetExtraTrack, lastAlbum, lastTrack, albumType), then dispatches on the
 * action string. playNewTrack, playAlbum, GetLocalAlbum and the asynchronous loaders share
 * playlist, currentAlbum, playlistTrack, reverseSequence and the static page counters, and helper
 * objects built with this also reach them. A HistoryThread saves the current track each time it is
 * woken, and onDestroy tears down the engine, audio focus, thread and timers.
 */
package com.lannorix.fm.business.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.PlayLiveActivity;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.playback.PlayQueue;
import com.lannorix.fm.business.receivers.AutoExitReceiver;
import com.lannorix.fm.common.app.AppManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.BaseAsyncTask;
import com.lannorix.lib.api2.util.AppInfoHelper;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.player.PlayerCallback;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.player.PlayerEngineImpl;
import com.lannorix.lib.util.TrackFiles;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

@Deprecated
public class PlayerService extends Service {
	private NotificationManager notificationManager;
	/**
	 * Set from PlayerEngineImpl.getInstance() in onCreate and again in onStartCommand. It is
	 * nulled in onDestroy, which is why most methods check it for null first.
	 */
	PlayerEngine playerEngine; // 播放引擎
	/**
	 * The service's working queue. Its start index holds the play type: 7 disables the
	 * notification buttons, and 4 to 7 are not written to history. playNewTrack and the
	 * reverse-sequence action reload it from the engine.
	 */
	PlayQueue playlist;
	public int playCount;
	public boolean exitPending;
	/** 计时自动退出_秒数 */
	public int autoExitSeconds;
	/**
	 * Built once in onCreate with notificationViews as its content view. updateNotification
	 * changes those views and reposts the same object through startForeground.
	 */
	private Notification notification;
	WifiManager wifiManager;
	/**
	 * Created without reference counting in onCreate, so a single release drops the lock however
	 * many times it was acquired.
	 */
	WifiManager.WifiLock wifiLock;
	TelephonyManager telephonyManager;
	/**
	 * Shared by the notification. Several action branches swap the play/pause image, and
	 * updateNotification sets it again from the engine state.
	 */
	RemoteViews notificationViews;

	/**
	 * The application's default listener. playDelayedTrack tells it about a track switch unless
	 * albumType is 4, 5, 6 or 7.
	 */
	PlayerCallback playbackController;

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		com.umeng.analytics.MobclickAgent.onResume(this);
		// Creates the auto-exit and sync timers and tasks before any action can schedule them.
		initTimers();
		handler = new Handler();
		playerEngine = PlayerEngineImpl.getInstance();// 获取PlayerEngine对象
		playerEngine.setContext(this.getApplication());// 设置播放引擎的上下文
		// engineCallback is a field initializer, so it already exists when onCreate runs.
		playerEngine.setCallback(engineCallback);

		LannoRixApplication.getInstance().setPlayerDelegate(playerEngine);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Focus is requested once per service lifetime with the same listener object that
		// onDestroy passes to abandonAudioFocus.
		audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		notificationViews = new RemoteViews(getPackageName(), R.layout.notification_small_mini_player);
		notificationViews.setTextViewText(R.id.track_title, "");
		notificationViews.setTextViewText(R.id.album_title, "");

		// Below API 11 the play/pause and next buttons are hidden. From API 11 on they are shown.
		if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			notificationViews.setViewVisibility(R.id.play_pause_btn, View.GONE);
			notificationViews.setViewVisibility(R.id.next_btn, View.GONE);
		} else {
			notificationViews.setViewVisibility(R.id.play_pause_btn, View.VISIBLE);
			notificationViews.setViewVisibility(R.id.next_btn, View.VISIBLE);
		}

		// Play/Pause
		Intent pauseIntent = new Intent(this, PlayerService.class);
		// All three button intents target this service with request code 0. Their actions differ,
		// so they are distinct PendingIntents. The actionFrom extra lets onStartCommand record
		// stats and apply the type-7 block.
		pauseIntent.setAction("action_play_or_pause");
		pauseIntent.putExtra("actionFrom", "playNotification");
		PendingIntent pauseBtnPendingIntent = PendingIntent.getService(this, 0, pauseIntent, 0);
		notificationViews.setOnClickPendingIntent(R.id.play_pause_btn, pauseBtnPendingIntent);

		// Next track button
		Intent nextTrackIntent = new Intent(this, PlayerService.class);
		nextTrackIntent.setAction("com.lannorix.fm_NEXT");
		nextTrackIntent.putExtra("actionFrom", "playNotification");
		PendingIntent nextTrackPendingIntent = PendingIntent.getService(this, 0, nextTrackIntent, 0);
		notificationViews.setOnClickPendingIntent(R.id.next_btn, nextTrackPendingIntent);

		// Close App
		Intent closeAppIntent = new Intent(this, PlayerService.class);
		closeAppIntent.setAction("action_close");
		closeAppIntent.putExtra("actionFrom", "playNotification");
		PendingIntent closeAppPendingIntent = PendingIntent.getService(this, 0, closeAppIntent, 0);
		notificationViews.setOnClickPendingIntent(R.id.close_app, closeAppPendingIntent);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		// The small icon is required for the notification to be posted. The title and text are
		// blank because the custom contentView replaces them.
		mBuilder.setContentTitle("").setContentText("").setSmallIcon(R.drawable.ic_launcher);
		notification = mBuilder.build();
		notification.contentView = notificationViews;
		// Points a tap on the notification body at the player screen that matches the current
		// album.
		updateNotificationIntent();
		// Marks the notification as ongoing, so the user cannot swipe it away while the service
		// runs.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiLock = wifiManager.createWifiLock("PlayerService");
		wifiLock.setReferenceCounted(false);
		playbackController = LannoRixApplication.getInstance().getDefaultPlayerListener();
		// The thread starts and blocks in wait() until wakeUp is called, so nothing is saved at
		// startup.
		historyThread = new HistoryThread();
		historyThread.start();
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// Stats are recorded only for taps that come from the notification, before any blocking or
		// dispatch.
		if (intent != null && TextUtils.equals("playNotification", intent.getStringExtra("actionFrom"))) {
			if (TextUtils.equals("action_play_or_pause", intent.getAction())) {
				StatHelper.recordEvent(this, StatHelper.PageEvent.Notification, "PlayOrPause");
			} else if (TextUtils.equals("com.lannorix.fm_NEXT", intent.getAction())) {
				StatHelper.recordEvent(this, StatHelper.PageEvent.Notification, "NextTrack");
			} else if (TextUtils.equals("action_close", intent.getAction())) {
				StatHelper.recordEvent(this, StatHelper.PageEvent.Notification, "CloseApp");
			}
		}
		// 播放类型为7时, 通知栏的播放/暂停和下一首不起作用
		boolean losingCondition = playlist != null && playlist.getStartIndex() == 7;
		// When the queue's start index is 7, notification play/pause and next return here, before
		// the extras are read. Close still goes through.
		if (losingCondition && intent != null) {
			String actionFrom = intent.getStringExtra("actionFrom");
			if (TextUtils.equals("playNotification", actionFrom)) {
				if (TextUtils.equals("action_play_or_pause", intent.getAction())
						|| TextUtils.equals("com.lannorix.fm_NEXT", intent.getAction())) {
					return Service.START_STICKY;
				}
			}
		}

		playerEngine = PlayerEngineImpl.getInstance();// 获取PlayerEngine对象

		if (intent != null) {
			// An album extra replaces both the pending selection and lastAlbum. lastAlbum and
			// lastTrack let play_or_pause restart playback after the queue has emptied.
			Serializable albumObject = intent.getSerializableExtra("extra_play_album");
			if (albumObject != null && albumObject instanceof Album) {
				selectedAlbum = (Album) albumObject;
				lastAlbum = selectedAlbum;
			}

			Serializable trackObject = intent.getSerializableExtra("extra_play_track");
			if (trackObject != null && trackObject instanceof Track) {
				mGetExtraTrack = (Track) trackObject;
				lastTrack = mGetExtraTrack;
			}

			// If only a track arrived, a stub Album is built from the track's album id and title,
			// so playNewTrack still has an album id. A selectedAlbum left over from an earlier
			// intent suppresses this.
			if (selectedAlbum == null && mGetExtraTrack != null) {
				selectedAlbum = new Album();
				selectedAlbum.setTitle(mGetExtraTrack.getAlbumTitle());
				selectedAlbum.setId(mGetExtraTrack.getAlbumId());

				lastAlbum = selectedAlbum;
			}

			// Every non-null intent resets albumType, to 0 when the extra is missing. A bare
			// action intent therefore falls into the default network branch of playNewTrack.
			albumType = intent.getIntExtra("extra_album_type", 0);
		}

		// A sticky restart delivers a null intent. Such intents, and intents without an action,
		// only update the fields above.
		if (intent == null || intent.getAction() == null) {
			return Service.START_STICKY;
		} else {
			if (intent.getAction().equals("action_stop")) {
				// stopSelfResult stops the service only if startId is the most recent start
				// request.
				stopSelfResult(startId);
			} else if ("action_set_auto_exit".equals(intent.getAction())) { // 设置自动退出
				if (intent != null) {
					autoExitSeconds = intent.getIntExtra("autoexit_senconds", 0);
					// 0 cancels auto-exit. Any other value restarts a countdown.
					if (autoExitSeconds == 0) {
						// 处理自动退出设置
						AutoExitReceiver.setAutoExit(0);
						if (autoExitTimer != null) {
							autoExitTimer.cancel();
						}
					} else {
						// 处理自动退出设置
						AutoExitReceiver.setAutoExit(autoExitSeconds);
						if (autoExitTimer != null) {
							autoExitTimer.cancel();
						}

						// A cancelled Timer or TimerTask cannot be scheduled again. Both are
						// therefore dropped and recreated through initTimers, and the new task
						// then runs immediately and every 1000 ms.
						autoExitTask.cancel();
						autoExitTimer = null;
						autoExitTask = null;
						initTimers();

						// 执行自动退出线程
						autoExitTimer.schedule(autoExitTask, 0, 1000);
					}
				}
				// These resets run for both the zero and the non-zero case: ad counters go back to
				// their initial values, the app's current album and track are cleared, and delayed
				// play is turned off.
				AdInfo.setAdAudioPlayTimes(0);
				AdInfo.setAdImageInterval(1);
				AdInfo.setAudioAdPlayInterval(Integer.MAX_VALUE);
				LannoRixApplication.getInstance().setCurrentAlbum(null);
				LannoRixApplication.getInstance().setCurrentTrack(null);
				LannoRixApplication.getInstance().setSelectedTrack(null);
				setPlayDelayed(false);
			} else if (intent.getAction().equals("action_reverse_sequence")) {

				// The extra defaults to 1. Only 0 asks for the current track to be replayed after
				// reordering.
				int pause = intent.getIntExtra("action_reverse_sequence_play_net_type", 1);
				// reverse local reverseSequence and save in preference
				reverseSequence = (reverseSequence == 1 ? 0 : 1);

				if (playerEngine != null && playerEngine.getPlaylist() != null) {
					// Tells playAlbum to skip its next resume when the album is replayed below.
					// That flag is cleared there.
					reversing = pause == 0 && currentAlbum != null && playlistTrack != null;
					playlist = playerEngine.getPlaylist();
					Album reverseAlbum = playerEngine.getPlaylist().getAlbum();

					// Sorts the album's own track list in place, so the album and queue below
					// refer to the same reordered list.
					Album sortedAlbum = sortAlbumTracks(reverseAlbum);
					playlist.setPlayMode(reverseSequence);
					playlist.setAlbum(sortedAlbum);
					playlist.setTracks(sortedAlbum.getTrackList());
					// Puts the queue back on the track that was playing, so the reorder does not
					// move the position.
					playlist.setCurrentTrack(playlistTrack);
					// 保存顺序.
					HistoryStore.getInstance().setAlbumSort(sortedAlbum.getId(), reverseSequence);

					if (engineCallback != null) {
						engineCallback.onPlaylistEmpty();
					}

					if (pause == 0 && currentAlbum != null && playlistTrack != null) {
						// Reloads over the network with the new reverseSequence. reversing makes
						// playAlbum skip its resume for this reload.
						playAlbumTrack(currentAlbum.getId(), playlistTrack.getId());
					}
				}
			} else if (intent.getAction().equals("action_upload_offline_listen_logs")) {
				// 上传离线听书记录
				new Thread(new PlayerStartupRunnable(this)).start();
			} else if (intent.getAction().equals("action_play_new_track")) {
				playNewTrack();
			} else if (intent.getAction().equals("action_play")) {
				playerEngine.resume(); // 设置播放引擎的状态为播放，播放选中的音频文件
			} else if (intent.getAction().equals("action_pause")) {
				playerEngine.pause(); // 设置播放引擎的状态为暂停，暂停当前播放的音频文件
			} else if (intent.getAction().equals("com.lannorix.fm_LAUNCH_PLAY_H_OR_TOGGLE")) {
				// Pausing counts preparing as playing, so a tap during buffering also pauses.
				if (playerEngine.isPlaying() || playerEngine.isPreparing()) {
					playerEngine.pause();
					notificationViews.setImageViewBitmap(R.id.play_pause_btn, BitmapFactory.decodeResource(getResources(),
							R.drawable.sel_btn_float_play));
				} else {
					PlayQueue playQueue = playerEngine.getPlaylist();
					if (playQueue != null && playQueue.getSize() > 0) {
						LannoRixApplication app = LannoRixApplication.getInstance();
						// state is the queue's start index when the app has a player control,
						// otherwise 1. For example, state 1 resumes on any network, while state 3
						// on network type 2 resumes only if isMobileDataAllowed() is true.
						int state = app.getPlayerControl() != null && playQueue != null ? playQueue.getStartIndex() : 1;
						// 类型为1、网络类型不是2/3、或允许使用移动数据时才继续播放
						if (state == 1
								|| app.getNetworkType() != 3 && app.getNetworkType() != 2
								|| (app.getNetworkType() == 3 || app.getNetworkType() == 2)
										&& LannoRixApplication.isMobileDataAllowed()) {
							playerEngine.resume();
							notificationViews.setImageViewBitmap(R.id.play_pause_btn, BitmapFactory.decodeResource(getResources(),
									R.drawable.sel_btn_float_pause));
						}
					} else {
						// With an empty queue, this only prepares the last history track's files,
						// and only when there is no connection and the id is positive.
						Track lastPlayedTrack = HistoryStore.getInstance().getLastTrack();
						if (lastPlayedTrack != null && lastPlayedTrack.getId() > 0
								&& !NetworkUtils.isConnected(this)) {
							TrackFiles.prepare(lastPlayedTrack);
						}
					}
				}
			} else if (intent.getAction().equals("action_play_or_pause")) {
				// With nothing queued, the last album and track taken from intents are replayed as
				// a new selection.
				if (playlist == null || playlist.isEmpty()) {
					selectedAlbum = lastAlbum;
					mGetExtraTrack = lastTrack;
					playNewTrack();
				} else {
					if (playerEngine.isPlaying() || playerEngine.isPreparing()) {
						playerEngine.pause();
						notificationViews.setImageViewBitmap(R.id.play_pause_btn, BitmapFactory.decodeResource(getResources(),
								R.drawable.sel_btn_float_play));
					} else {
						playerEngine.resume();
						notificationViews.setImageViewBitmap(R.id.play_pause_btn, BitmapFactory.decodeResource(getResources(),
								R.drawable.sel_btn_float_pause));
					}
				}
				// updateNotification sets the button image again from the engine state and reposts
				// the notification.
				updateNotification(null);
			} else if (intent.getAction().equals("com.lannorix.fm_NEXT")) {
				playerEngine.playNext();
			} else if (intent.getAction().equals("action_prev")) {
				playerEngine.playPrevious();
			} else if (intent.getAction().equals("action_close")) {
				// Closing from the notification exits the whole app through AppManager, not just
				// this service.
				AppManager.getInstance().exitApp(this);
			}
		}

		// 返回START_STICKY时，服务被系统杀死后会重新尝试启动该服务
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		// The delegate is cleared before the engine stops, so the application no longer hands out
		// an engine that is shutting down.
		LannoRixApplication.getInstance().setPlayerDelegate(null);
		playerEngine.stop();
		playerEngine = null;
		audioManager.abandonAudioFocus(audioFocusListener);
		// stopThread clears isRun and notifies. The thread runs its loop body once more after
		// waking, then leaves the loop.
		historyThread.stopThread();
		if (autoExitTimer != null) {
			autoExitTimer.cancel();
		}
		if (syncTimer != null) {
			syncTimer.cancel();
		}

		com.umeng.analytics.MobclickAgent.onPause(this);
		// Records that the user exited and turns off mobile-data permission for the next start.
		AppSettings.getInstance().getDefaultPrefs().putBoolean("has_exited_by_user", true).applyChanges();
		LannoRixApplication.getInstance().setAllowMobileData(false);
		super.onDestroy();
	}

	/**
	 * Created at construction so the identical instance is used to request and to abandon audio
	 * focus.
	 */
	private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new PlayerAudioFocusListener(this);

	/**
	 * Static, so the page counters outlive the service instance. playAlbum sets them from the
	 * album, onEdgeReached moves them, and loadAlbumPage sends currentPage.
	 */
	public static int currentPage, totalPages;

	/** 播放类型 */
	int albumType = 0;

	int retryCount = 0;

	private boolean looping = false;

	public static boolean sAutoRestart = false;
	/** Where the current playback was started from, reported with download statistics. */
	public static int eventSource;
	private static String sToken = "YOUR_APP_KEY";

	boolean restarting = false;
	/**
	 * Set only by the reverse-sequence action and cleared by playAlbum after one use. While it is
	 * false, playAlbum resumes playback.
	 */
	private boolean reversing = false;
	/**
	 * Set by onEdgeReached and consumed once by playAlbum: TOP starts the new page at its last
	 * track, BOTTOM at its first.
	 */
	PlayerCallback.Edge pendingDirection = null;

	int delayedIndex;
	int lastTrackId;

	/** 自动退出广播接收器 **/
	private AutoExitReceiver autoExitReceiver = new AutoExitReceiver();

	/** 播放顺序 **/
	int reverseSequence = 0;

	private AudioManager audioManager;

	/** timer for auto exit */
	private Timer autoExitTimer;
	private TimerTask autoExitTask;
	private Timer syncTimer;
	private TimerTask syncTask;

	/**
	 * Fills only empty slots, so repeated calls keep live timers. Callers that need fresh ones
	 * must null the fields first. Timer(true) runs a daemon thread that does not keep the process
	 * alive.
	 */
	private void initTimers() {
		if (autoExitTimer == null) {
			autoExitTimer = new Timer(true);
		}
		if (autoExitTask == null) {
			autoExitTask = new PlayerAutoExitTimerTask(this);
		}
		if (syncTimer == null) {
			syncTimer = new Timer(true);
		}
		if (syncTask == null) {
			syncTask = new PlayerSleepTimerTask(this);
		}
	}

	/**
	 * Static flag shared across instances. playDelayedTrack sets it, and the auto-exit action
	 * clears it.
	 */
	public static synchronized void setPlayDelayed(boolean delayed) {
		PlayerService.delayedPlay = delayed;
	}

	public static boolean isPlayDelayed() {
		return PlayerService.delayedPlay;
	}

	/**
	 * The stored sort order that playNewTrack read for the chosen album.
	 */
	private int resolvedIndex;
	/**
	 * True when that stored order differs from the reverseSequence in effect before playNewTrack
	 * ran.
	 */
	private boolean indexChanged;

	/** 更新通知栏 */
	void updateNotification(Track track) {
		// After onDestroy nulls the engine, calls here do nothing.
		if (playerEngine == null) {
			return;
		}
		if (playerEngine.isPlaying() || playerEngine.isPreparing()) {
			notificationViews.setImageViewResource(R.id.play_pause_btn, R.drawable.ic_float_pause_normal);
		} else {
			notificationViews.setImageViewResource(R.id.play_pause_btn, R.drawable.ic_float_play_normal);
		}
		Album currentAlbum = null;

		String curTrkTitle = "";
		String albumImage = null;
		String albumTitle = "";

		PlayQueue playerQueue = playerEngine.getPlaylist();
		if (playerQueue != null) {
			// A null argument means the queue's current track. The album always comes from the
			// queue.
			if (track == null) {
				track = playerQueue.getCurrentTrack();
			}
			currentAlbum = playerQueue.getAlbum();
		}

		if (track != null) {
			curTrkTitle = track.getTitle();
		}
		if (currentAlbum != null) {
			albumTitle = currentAlbum.getTitle();
			albumImage = currentAlbum.getImageUrl();
		}

		updateNotificationIntent();

		// Null titles become empty strings, so the RemoteViews never receives null text.
		notificationViews.setTextViewText(R.id.album_title, albumTitle == null ? "" : albumTitle);
		notificationViews.setTextViewText(R.id.track_title, curTrkTitle == null ? "" : curTrkTitle);
		// The cover loads asynchronously. PlayerNotificationImageTarget receives the bitmap later,
		// and the text update above does not wait for it.
		ImageLoader.loadImage(albumImage, new PlayerNotificationImageTarget(this, albumImage,
				new ImageSize(0, 0), ViewScaleType.CROP), ImageSizes.getThumbOptions());

		try {
			// The same id is used on every call, so each repost replaces the one notification and
			// keeps the service in the foreground. Failures are only printed.
			startForeground(667667, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateNotificationIntent() {
		// Does nothing until onCreate has built the notification.
		if (notification != null) {
			Intent clickIntent;
			if (playerEngine != null && playerEngine.isSpecialAlbum()) {
				clickIntent = new Intent(this, PlayLiveActivity.class);
			} else {
				clickIntent = new Intent(this, PlayerActivity.class);
			}

			// The activity is started from a service context, so a new task flag is needed. The
			// two target classes give distinct PendingIntents.
			clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			clickIntent.putExtra("fromWindow", true);
			PendingIntent clickPendingIntent = PendingIntent.getActivity(this, 0, clickIntent, 0);
			notification.contentIntent = clickPendingIntent;
		}
	}

	HistoryThread historyThread;

	Album delayedAlbum;
	static boolean delayedPlay = false; // the player should be delayed to play
	private Handler handler;

	/**
	 * lastAlbum and lastTrack survive resetPlayer. selectedAlbum and mGetExtraTrack are the
	 * pending request and are cleared once playback starts. currentAlbum is the album in the
	 * queue.
	 */
	Album lastAlbum, selectedAlbum, currentAlbum;
	/**
	 * playlistTrack is the track the queue should sit on, and is reused when the queue is rebuilt
	 * or reordered.
	 */
	Track lastTrack, delayedTrack, playlistTrack, mGetExtraTrack;
	public Track playingTrack;

	/**
	 * Filled by casting the album's list, which requires that list to be an ArrayList.
	 */
	private ArrayList<Track> trackList = new ArrayList<>();

	private boolean pendingStart = false;
	boolean pendingResume = false;

	public final void playDelayedTrack() {
		Logger.logJoined("playDelayedTrack");
		// Types 4, 5, 6 and 7 skip the controller notification but still set the delayed flag.
		if (albumType != 7 && albumType != 5 && albumType != 4 && albumType != 6 && playbackController != null) {
			playbackController.onTrackSwitched(null, delayedTrack);
		}

		setPlayDelayed(true);
	}

	/**
	 * Returns the same Album instance, with its list sorted in place by a comparator built from
	 * this service. A null album or null list is returned unchanged.
	 */
	private Album sortAlbumTracks(Album playlisAlbum) {
		if (playlisAlbum != null) {
			List<Track> trackList = playlisAlbum.getTrackList();
			if (trackList != null) {
				Collections.sort(trackList, new PlayerTrackOrderComparator(this));
				playlisAlbum.setTrackList(trackList);
			}
		}

		return playlisAlbum;
	}

	/**
	 * 到达列表顶部或底部时加载上一页或下一页
	 */
	void onEdgeReached(PlayerCallback.Edge edge) {
		// Kept even when the early return below skips loading, so a later playAlbum still consumes
		// it.
		pendingDirection = edge;
		if (edge.equals(PlayerCallback.Edge.BOTTOM)) {
			if (totalPages == 0) {
				return;
			}
			// Wraps from the last page to the first. With totalPages 5: page 4 gives 5 % 5 == 0,
			// so 5. Page 5 gives 6 % 5 == 1, so 1.
			currentPage = (currentPage + 1) % totalPages == 0 ? totalPages : (currentPage + 1) % totalPages;
		} else {
			// Stops at page 1. Page 3 gives 2, and page 1 gives 0, which is replaced by 1.
			currentPage = currentPage - 1 == 0 ? 1 : currentPage - 1;
		}
		if (currentAlbum != null) {
			// Reloads with the album's stored order, so the new page matches the order the user
			// chose.
			reverseSequence = HistoryStore.getInstance().getAlbumSort(currentAlbum.getId());
			loadAlbumPage(currentAlbum.getId());
		}
	}

	void requestPlayerData() {
		// Ad request type 4 with this device's id. PlayerAdCallback handles the result.
		ApiClientProvider.createClient().loadAd(getApplicationContext(), 4,
				AppInfoHelper.getDeviceId(getApplicationContext()), new PlayerAdCallback(this));
	}

	/**
	 * 停止播放并清空播放列表
	 */
	void resetPlayer() {
		// Stops the engine and drops its queue. lastTrack and lastAlbum are kept and reported
		// through onAlbumChanged.
		if (playerEngine != null) {
			playerEngine.stop();
			playerEngine.setPlaylist(null);
		}
		mGetExtraTrack = null;
		selectedAlbum = null;
		playlistTrack = null;
		playlist = null;
		if (engineCallback != null) {
			engineCallback.onAlbumChanged(lastTrack, lastAlbum);
		}
	}

	/**
	 * Loads a downloaded album by id on a background executor. onPostExecute then turns it into
	 * the engine's queue on the main thread and starts playback.
	 */
	public class GetLocalAlbum extends BaseAsyncTask {
		private LannoRixApplication application = LannoRixApplication.getInstance();

		@Override
		protected final Object doInBackground(Object[] params) {
			// playNewTrack passes an Integer[] as the whole varargs array, so this cast receives
			// that same array.
			Integer[] p = (Integer[]) params;

			Album queueAlbum = null;
			// With no id the result is null. onPostExecute then only clears the pending selection.
			if (p.length > 0) {
				int id = p[0];

				Album localAlbum = DownloadService.getManager(application).getAlbumById(id);
				queueAlbum = sortAlbumTracks(localAlbum);
			}

			return queueAlbum;
		}

		@Override
		protected final void onPostExecute(Object ret) {
			Album album = (Album) ret;
			if (album != null) {
				album.setAlbumType(1);
				// An existing non-empty queue keeps its object and gets the local tracks.
				// Otherwise a new queue is built from the album's list.
				if (playlist != null && playlist.getSize() != 0) {
					currentAlbum = album;
					playlistTrack = mGetExtraTrack;
					playlist.setTracks(currentAlbum.getTrackList());
					playlist.setAlbum(currentAlbum);
				} else {
					currentAlbum = album;
					trackList = (ArrayList<Track>) currentAlbum.getTrackList();
					playlist = new PlayQueue(trackList, currentAlbum);
				}
				playlist.setCurrentTrack(mGetExtraTrack);
				// Start index 1 marks local playback. HistoryThread saves it as the track's album
				// type.
				playlist.setStartIndex(1);
				playlist.setPlayMode(reverseSequence);
				if (playlistTrack != null) {
					applyHistorySeconds(playlistTrack);
				}

				playerEngine.setPlaylist(playlist);
				playerEngine.resume();

				// Reads the album and current track back from the engine's queue, so the fields
				// reflect what the engine ended up with.
				PlayQueue playlistInService = playerEngine.getPlaylist();
				if (playlistInService != null) {
					currentAlbum = playlistInService.getAlbum();
					playlistTrack = playlistInService.getCurrentTrack();
				}
			}

			// Cleared even when loading failed, so a stale request is not replayed.
			mGetExtraTrack = null;
			selectedAlbum = null;
			super.onPostExecute(album);
		}
	}

	/**
	 * 保存播放历史记录的线程
	 */
	final class HistoryThread extends Thread {

		/**
		 * Written by setHistorySeconds from other threads and stored as the history position on
		 * the next save.
		 */
		private long mHistoryTime;
		private boolean isRun = true;

		@Override
		public void run() {
			super.run();
			synchronized (this) {
				while (isRun) {
					try {
						// Waits before the first save, so each save follows a wakeUp or
						// stopThread.
						this.wait();
						PlayerEngine engine = playerEngine;
						if (engine != null) {
							Track currentTrack = null;
							PlayQueue playerQueue;
							int startIndex = 0;
							Album currentAlbum = null;
							if ((playerQueue = engine.getPlaylist()) != null
									&& playerQueue.getCurrentTrack() != null) {
								currentTrack = playerQueue.getCurrentTrack();
								currentAlbum = playerQueue.getAlbum();
								startIndex = playerQueue.getStartIndex();
							}
							if (currentTrack != null) {
								String trackAlbumImage = currentTrack.getImageUrl();
								if (currentAlbum != null) {
									// A track without its own image takes the album cover before
									// it is saved.
									if (trackAlbumImage == null || trackAlbumImage.equals("")) {
										currentTrack.setImageUrl(currentAlbum.getImageUrl());
									}
								}

								// 类型为4、5、6、7的音频不保存播放记录
								if (!(startIndex == 5 || startIndex == 6 || startIndex == 7 || startIndex == 4)) {
									currentTrack.setAlbumType(startIndex);
									// Stamps the current user and the save time, so history
									// entries are per user and ordered by listening time.
									currentTrack.setUserId(LannoRixApplication.getInstance().getUserProfile().getUserId());
									currentTrack.setListenTime(System.currentTimeMillis());
									currentTrack.setHistorySeconds(mHistoryTime);
									HistoryStore.getInstance().saveTrack(currentTrack);
								}
							}
						}
					} catch (InterruptedException e) {
						// An interrupt only prints. The loop continues while isRun is true.
						e.printStackTrace();
					}
				}
			}
		}

		public void setHistorySeconds(long time) {
			mHistoryTime = time;
		}

		public void stopThread() {
			isRun = false;
			wakeUp();
		}

		public synchronized void wakeUp() {
			this.notify();
		}
	}

	/** 播放器状态改变监听 */
	PlayerCallback engineCallback = new PlayerTrackListener(this);

	/**
	 * 设置播放数据
	 * 
	 * @param entityAlbum
	 *            专辑
	 */
	void playAlbum(final Album entityAlbum) {
		// Does nothing unless the album has a non-empty track list.
		if (entityAlbum != null && entityAlbum != null && !DisplayUtil.isListEmpty(entityAlbum.getTrackList())) {
			// Matching uses indexOf, and therefore Track.equals, to copy saved positions into the
			// fresh tracks.
			List<Track> historyList = HistoryStore.getInstance().getAlbumTracks(entityAlbum.getId());
			for (Track track : entityAlbum.getTrackList()) {
				int indexOf = historyList.indexOf(track);
				if (indexOf >= 0) {
					Track historyTrack = historyList.get(indexOf);
					track.setHistorySeconds(historyTrack.getHistorySeconds());
				}
			}
			currentAlbum = entityAlbum;
			// The album's page info replaces the static counters that onEdgeReached uses.
			currentPage = currentAlbum.getCurrentPage();
			totalPages = currentAlbum.getTotalPage();
			if (currentAlbum != null) {
				trackList = (ArrayList<Track>) currentAlbum.getTrackList();
				// Both branches build a new queue. Only when a track is pending is the current
				// track set in the first branch, while the second branch falls back to the
				// previous playlistTrack.
				if (playlist == null) {
					playlist = new PlayQueue(trackList, currentAlbum);
					if (mGetExtraTrack != null) {
						playlistTrack = mGetExtraTrack;
						playlist.setCurrentTrack(playlistTrack);
					}
				} else {
					if (entityAlbum.getTrackList() != null) {
						playlist = new PlayQueue(entityAlbum.getTrackList(), entityAlbum);
						if (mGetExtraTrack != null) {
							playlistTrack = mGetExtraTrack;
						}
						playlist.setCurrentTrack(playlistTrack);
					}
				}

				if (PlayerCallback.Edge.TOP == pendingDirection) {
					playlist.setCurrentIndex(playlist.getSize() - 1);
					pendingDirection = null;
				} else if (PlayerCallback.Edge.BOTTOM == pendingDirection) {
					playlist.setCurrentIndex(0);
					pendingDirection = null;
				}
				playlist.setPlayMode(reverseSequence);
				// The album type becomes the queue's start index, which the type-7 block,
				// LAUNCH_PLAY and HistoryThread read.
				playlist.setStartIndex(entityAlbum.getAlbumType());
				if (playerEngine != null) {
					playerEngine.setPlaylist(playlist);
					if (playlistTrack != null) {
						applyHistorySeconds(playlistTrack);
					}

					// Skipped once after a reverse-sequence reload, so reordering does not start
					// playback.
					if (!reversing) {
						playerEngine.resume();
					}

					reversing = false;
				}
				if (engineCallback != null) {
					engineCallback.onPlaylistEmpty();
				}
				// Clears the pending request, so the same selection is not played twice.
				mGetExtraTrack = null;
				selectedAlbum = null;
			}
		}
	}

	/**
	 * 根据选中的专辑和音频开始播放，或按新的排序重设当前播放列表
	 */
	void playNewTrack() {
		if (playerEngine != null) {
			// Syncs the local queue with the engine before choosing what to play.
			playlist = playerEngine.getPlaylist();
		}

		Album chosenAlbum = null;
		Track chosenTrack = null;

		int chosenAlbumId = 0;
		int chosenTrackId = 0;
		// Uses the pending album and track if both exist, otherwise the queue's album and first
		// track. If neither exists, both ids stay 0.
		if (selectedAlbum != null && mGetExtraTrack != null) {

			chosenAlbum = selectedAlbum;
			chosenTrack = mGetExtraTrack;

			chosenAlbumId = chosenAlbum.getId();
			chosenTrackId = chosenTrack.getId();

		} else if (playlist != null && playlist.getAlbum() != null && playlist.getTracks().size() > 0) {

			chosenAlbum = playlist.getAlbum();

			chosenAlbumId = chosenAlbum.getId();
			chosenTrackId = playlist.getTracks().get(0).getId(); // 播放选中第一条播放

		}

		// Looks up the stored order for the chosen album id. With nothing chosen, the id is 0.
		resolvedIndex = HistoryStore.getInstance().getAlbumSort(chosenAlbumId);
		indexChanged = resolvedIndex != reverseSequence;
		reverseSequence = resolvedIndex;

		if (mGetExtraTrack != null) {
			Logger.logJoined(String.valueOf(mGetExtraTrack.equals(playlistTrack)),
					String.valueOf(mGetExtraTrack.getAlbumType() != 4),
					String.valueOf(playerEngine == null), String.valueOf(playerEngine.isPlaying()));
			// The same track is not restarted unless it is type 4 and paused. For example,
			// reselecting a paused type-1 track only reorders and resumes, while a paused type-4
			// track is reloaded through the switch below.
			if (mGetExtraTrack.equals(playlistTrack)
					&& (mGetExtraTrack.getAlbumType() != 4 || playerEngine == null || playerEngine
							.isPlaying())) { // if select the same track, don't
												// resume it again
				if (playlist != null) {
					if (reverseSequence != playlist.getPlayMode()) {
						// 重设专辑顺序.
						Album reverseAlbum = playlist.getAlbum();
						Album currentAlbum = sortAlbumTracks(reverseAlbum);

						playlist.setPlayMode(reverseSequence);
						playlist.setAlbum(currentAlbum);
						playlist.setTracks(currentAlbum.getTrackList());
						playlist.setCurrentTrack(playlistTrack);
					}

					// Resumes from the saved position only when paused. A playing track continues
					// untouched.
					if (!playerEngine.isPlaying()) {
						applyHistorySeconds(mGetExtraTrack);
						playerEngine.resume();
					}
					mGetExtraTrack = null;
					selectedAlbum = null;
				}
			} else {
				// Switches on albumType from the intent extra, not on the track's own type.
				switch (albumType) {
				case 1:
				case 3:
					// Types 1 and 3 load from downloads with a new cached thread pool.
					new GetLocalAlbum().executeOnExecutor(Executors.newCachedThreadPool(),
							new Integer[] { chosenAlbumId });
					break;
				case 4:
					// With no selected album, types 4, 5 and 7 wrap the single track in an album
					// of that type, so playAlbum can queue it.
					Album albumToPlay;
					if (selectedAlbum != null) {
						albumToPlay = selectedAlbum;
					} else {
						albumToPlay = new Album();
						List<Track> alarmTrack = new ArrayList<Track>();
						alarmTrack.add(mGetExtraTrack);
						albumToPlay.setTrackList(alarmTrack);
						albumToPlay.setAlbumType(4);
					}
					playAlbum(albumToPlay);
					break;
				case 5:
					Album albumToPlay2;
					if (selectedAlbum != null) {
						albumToPlay2 = selectedAlbum;
					} else {
						albumToPlay2 = new Album();
						List<Track> alarmTrack = new ArrayList<Track>();
						alarmTrack.add(mGetExtraTrack);
						albumToPlay2.setTrackList(alarmTrack);
						albumToPlay2.setAlbumType(5);
					}
					playAlbum(albumToPlay2);
					break;
				case 7:
					Album albumToPlay3;
					if (selectedAlbum != null) {
						albumToPlay3 = selectedAlbum;
					} else {
						albumToPlay3 = new Album();
						List<Track> alarmTrack = new ArrayList<Track>();
						alarmTrack.add(mGetExtraTrack);
						albumToPlay3.setTrackList(alarmTrack);
						albumToPlay3.setAlbumType(7);
					}
					playAlbum(albumToPlay3);
					break;
				default:
					// Other types load the album over the network around the chosen track with the
					// current order.
					playAlbumTrack(chosenAlbumId, chosenTrackId);
					break;
				}
			}
		} else if (indexChanged) {
			// 重设专辑顺序.
			if (playlist != null) {
				Album reverseAlbum = playlist.getAlbum();
				Album currentAlbum = sortAlbumTracks(reverseAlbum);

				playlist.setPlayMode(reverseSequence);
				playlist.setAlbum(currentAlbum);
				playlist.setTracks(currentAlbum.getTrackList());
				playlist.setCurrentTrack(playlistTrack);
			}
		}
	}

	void applyHistorySeconds(Track currentTrack4Play) {
		int resumeSeconds = 0;
		if (playerEngine != null) {
			// Clears any earlier resume offset first, so a track without usable history starts
			// from 0.
			playerEngine.setResumeSeconds(0);
		}
		currentTrack4Play.setListenTime(System.currentTimeMillis());
		// 是否保存播放位置
		boolean saveLastPosition = AppSettings.getInstance().isSaveLastPosition();
		if (saveLastPosition) {
			HistoryStore store = HistoryStore.getInstance();
			int trackId = currentTrack4Play.getId();
			LannoRixApplication.getInstance().getUserProfile();
			Track histroyTrack = store.getTrackById(trackId);
			// 播放位置距离结尾超过5秒时，从播放历史记录的位置开始播放
			if (histroyTrack != null) {
				long historyTotalSeconds = StringUtil.toSeconds(histroyTrack.getDuration());
				int currentTrackplayResumeSeconds = (int) histroyTrack.getHistorySeconds();
				// Resumes only when more than 5 seconds remain. For a 180-second track, a saved
				// 170 gives 175 < 180 and resumes at 170, while a saved 176 gives 181 and starts
				// at 0.
				if (currentTrackplayResumeSeconds + 5 < historyTotalSeconds) {
					resumeSeconds = currentTrackplayResumeSeconds;
				}
				if (playerEngine != null) {
					// When history exists, the track's own position is overwritten with the chosen
					// offset, which may be 0.
					currentTrack4Play.setHistorySeconds(resumeSeconds);
					playerEngine.setResumeSeconds(resumeSeconds);
				}
			}
		}
	}

	/**
	 * Async load the album of a track
	 * 
	 * @param chosenAlbumId
	 * @param chosenTrackId
	 */
	private void playAlbumTrack(final int chosenAlbumId, final int chosenTrackId) {
		// Sends the current reverseSequence, so the server returns the album in the order the user
		// chose. PlayerAlbumLoadCallback gets the album id for its result.
		ApiClientProvider.createClient().loadAlbumByTrack(this, chosenAlbumId, chosenTrackId, reverseSequence,
				new PlayerAlbumLoadCallback(this, chosenAlbumId));
	}

	void loadAlbumPage(final int albumId) {
		// Loads the static currentPage in the current order. PlayerAlbumCallback receives the
		// tracks for that page.
		ApiClientProvider.createClient().loadAlbumTracks(this, albumId, currentPage, reverseSequence, null,
				new PlayerAlbumCallback(this, albumId));
	}

	public static void sendAction(final Context context, final String action) {
		// Sends no extras, so onStartCommand resets albumType to 0 for this start. The service is
		// created first if it is not running.
		Intent intent = new Intent(context, PlayerService.class);
		intent.setAction(action);
		context.startService(intent);
	}

}
