/*
 * Runs an Android service that drives two players: a playlist player (playerController fed by
 * playlistManager) and a live player (livePlayer). sourceMode picks between them: action_start and
 * the binder's play/setPlaylist set it to 1, action_start_news to 2 and action_start_stream to 3.
 * Commands come in as intent actions to onStartCommand (including taps on the notification's own
 * buttons) or as calls on PlayerBinder, and they end in play, pause, toggle or next routines that
 * also take or release the Wi-Fi lock. onCreate builds the players, listeners, notification,
 * timers, receiver and call listener, and onDestroy releases them. The ongoing notification is
 * rebuilt from the active player's album, track and state, and becomes a foreground notification
 * once there is a current track.
 */
package com.lannorix.fm.business.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.player.PlayerModes.SourceType;
import com.lannorix.fm.business.receivers.AutoExitReceiver;
import com.lannorix.fm.common.app.AppManager;
import com.lannorix.fm.module.Play.LivePlayerActivity;
import com.lannorix.fm.modules.player.PlayerActivity;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ToastUtils;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NewPlayerService extends Service {
	/**
	 * Created lazily by acquireWifiLock and not reference-counted, so one release undoes any
	 * number of acquires.
	 */
	private WifiManager.WifiLock wifiLock;
	private WifiManager wifiManager;
	/**
	 * Created in onCreate and returned to every client by onBind.
	 */
	NewPlayerService.PlayerBinder binder;
	PlayerDataSource playlistManager;//播放列表管理
	PlayerController playerController;
	private PlayRecordManager recordManager;//听单播放记录
	PlayerEventDispatcher eventDispatcher;
	/**
	 * The player that is used whenever sourceMode is not 1.
	 */
	PlaybackController livePlayer;
	/**
	 * Filled through the binder's addLiveListener and told about errors by handlePlayError while
	 * live content is active.
	 */
	ArrayList<PlayerListener> liveListeners;
	ArrayList<PlayerListener> playlistListeners;
	private Notification notification;
	private NotificationManager notificationManager;
	/**
	 * The custom notification layout; each initNotification call replaces it with a fresh
	 * instance.
	 */
	RemoteViews remoteViews;
	private HandlerThread handlerThread;
	/**
	 * Runs on handlerThread, not the main thread. It is null after onDestroy, which is why
	 * initNotification checks it before posting.
	 */
	private Handler handler;
	/**
	 * The last value given to setAutoExit; 0 means no timed stop.
	 */
	public  int autoExitSeconds;
	private Timer autoExitTimer;
	TimerTask autoExitTask;
	private Timer broadcastTimer;
	private TimerTask broadcastTask;
	/**
	 * lastErrorTime marks the start of the one-second window used to count repeated -1 errors, and
	 * errorCount counts the errors inside it.
	 */
	long lastErrorTime;
	long errorCount;
	@Override
	public void onCreate() {
		super.onCreate();
		// Reuses a thread that is still alive. The handler must exist before initNotification runs
		// further down, because that method posts work to it.
		if (handlerThread == null || !handlerThread.isAlive()) {
			handlerThread = new HandlerThread("NewplayerService");
			handlerThread.start();
			handler = new Handler(handlerThread.getLooper());
		}
		eventDispatcher = new PlayerEventDispatcher();
		recordManager = new PlayRecordManager(getApplicationContext());
		playlistManager = new PlayerDataSource(getApplicationContext(), recordManager);
		playerController = new PlayerController(playlistManager, recordManager, getApplicationContext());
		// playerCallback is a field initializer, so it is already set when onCreate runs.
		playerController.setProgressListener(playerCallback);
		servicePlayerListener = new ServicePlayerListener(this);
		playerController.setStateListener(servicePlayerListener);
		livePlayer = new PlaybackController(getApplicationContext());
		livePlayer.setDataListener(playerCallback);
		playerServiceListener = new PlayerServiceListener(this);
		livePlayer.setListener(playerServiceListener);
		// Runs after the handler exists so that the text-colour task can be posted.
		initNotification();
		playlistListeners = new ArrayList<PlayerListener>();
		liveListeners = new ArrayList<PlayerListener>();
		binder = new NewPlayerService.PlayerBinder();
		initTimers();
		// Playlist mode is the default until a news or stream command arrives.
		sourceMode = 1;
		mobileNetReceiver = new MobileNetReceiver();
		// The receiver reacts only to this settings broadcast, not to general connectivity
		// changes.
		IntentFilter filter = new IntentFilter("com.lannorix.fm.modules.home.me.MySettingActivity.notallowmobilenet");
		this.registerReceiver(mobileNetReceiver, filter);
		telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		// Call-state updates go to phoneStateListener until onDestroy switches them off with
		// LISTEN_NONE.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		// Requests audio focus and, if focus is granted, sets up the media session.
		initMediaSession();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	@SuppressWarnings("unchecked")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null) {
			String action = intent.getAction();
			// Notification taps are counted when they arrive, not when the notification is built.
			if ("playNotification".equals(intent.getStringExtra("actionFrom"))) {
				// Any action other than play/pause and next is recorded as CloseApp; the
				// notification sends only these three actions.
				StatHelper.recordEvent(this, StatHelper.PageEvent.Notification, "action_play_or_pause".equals(action)
						? "PlayOrPause" : "action_next".equals(action) ? "NextTrack" : "CloseApp");
			}
			if(action != null) {
				switch(action) {
					// play_track may be a single Track, an ArrayList of tracks, or missing. With
					// no usable extra, the current playlist is resumed through play().
					case "action_start":
						sourceMode = 1;
						Album album = (Album) intent.getSerializableExtra("play_album");
						Serializable tracksExtra = intent.getSerializableExtra("play_track");
						SourceType contentType = (SourceType) intent.getSerializableExtra("play_content_type");	
						if(tracksExtra instanceof Track) {
							Track track = (Track) tracksExtra;
							if(album != null || track != null) {
								livePlayer.stop();
								if(album != null){
									acquireWifiLock();
									ArrayList<Track> tracks = new ArrayList<Track>(1);
									tracks.add(track);
									// For example, album A with track T becomes the playlist [T]
									// on page 1, starting at index 0.
									playlistManager.setPlaylist(album, tracks, 1, 0);
								}else{
									if(track != null) {
										livePlayer.stop();
										acquireWifiLock();
										// Without an album, only the track is handed over, and
										// playlistManager loads its details asynchronously.
										playlistManager.loadTrackInfoAsync(track);
									}
								}
							}
						} else if(tracksExtra instanceof ArrayList) {
							ArrayList<Track> tracks = (ArrayList<Track>) tracksExtra;
							int position = intent.getIntExtra("play_tracks_position", 0);
							int page = intent.getIntExtra("play_tracks_page", 1);
							if(contentType == null) {
								playAlbum(album, tracks, page, position);
							} else {
								playAlbumWithSource(album, tracks, page, position, contentType);
							}
						} else {
							play();
						}
						break;
					case "action_start_news":
						sourceMode = 2;
						album = (Album) intent.getSerializableExtra("play_album");
						ArrayList<Track> liveTracks = (ArrayList<Track>) intent.getSerializableExtra("play_track");
						// News starts at the requested position, while a stream always starts at
						// index 0.
						playLiveTracks(album, liveTracks, intent.getIntExtra("play_tracks_position", 0));
						break;
					case "action_start_stream":
						sourceMode = 3;
						album = (Album) intent.getSerializableExtra("play_album");
						liveTracks = (ArrayList<Track>) intent.getSerializableExtra("play_track");
						playLiveTracks(album, liveTracks, 0);
						break;
					case "action_play":
						play();
						break;
					case "action_pause":
						pause();
						break;
					case "action_next":
						playNext();
						break;
					case "action_play_or_pause":
						togglePlayPause();
						break;
					case "action_set_auto_exit"://设置定时停止
						int senconds = intent.getIntExtra("autoexit_senconds", 0);
						setAutoExit(senconds);
						break;
					// Stops both players, clears the timed stop and removes the notification and
					// foreground state. This branch does not stop the service itself.
					case "action_set_exit"://退出程序
						releaseWifiLock();
						sourceMode = 1;
						playerController.stop();
						livePlayer.stop();
						setAutoExit(0);
						notificationManager.cancel(667667);
						stopForeground(true);
						break;
					case "action_close"://关闭程序remoteviews点击的事件
						AppManager.getInstance().exitApp(this);
						break;
				}
			}
		}
		// START_NOT_STICKY tells the system not to recreate the service after it kills it.
		return START_NOT_STICKY;
	}
	@Override
	public void onDestroy() {
		// Receivers and listeners are detached first, then both players are released, and the
		// handler thread is shut down last.
		super.onDestroy();
		releaseWifiLock();
		if(audioManager != null){
			audioManager.abandonAudioFocus(audioFocusListener);
		}
		if(telephonyManager != null){
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		// Relies on onCreate having registered the receiver, since unregistering an unknown
		// receiver throws.
		unregisterReceiver(mobileNetReceiver);
		notificationManager.cancel(667667);
		if (autoExitTimer != null) {
			autoExitTimer.cancel();
		}
		playerController.release();
		livePlayer.release();
		if (mediaSession != null) {
			mediaSession.release();
			mediaSession = null;
		}
		handlerThread.quit();
		handlerThread = null;
		handler = null;
	}

	/**
	 * 获得Wifi Lock
	 */
	final void acquireWifiLock() {
		// The lock is created on first use only; later calls reuse it.
		if (wifiLock == null) {
			wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			wifiLock = wifiManager.createWifiLock("NewPlayerService");
			wifiLock.setReferenceCounted(false);
		}
		// The isHeld check skips the acquire call when the lock is already held.
		if (!wifiLock.isHeld()) {
			wifiLock.acquire();
		}
	}
	/**
	 * 释放Wifi Lock
	 */
	final void releaseWifiLock() {
		// Before the first acquire there is no lock, so there is nothing to release.
		if (wifiLock != null) {
			wifiLock.release();
		}
	}

	/**
	 * Fills only the slots that are null. setAutoExit and cancelTimer null out a cancelled timer
	 * or task and call this method to get fresh ones, because a java.util.Timer or TimerTask
	 * cannot be scheduled again once cancelled.
	 */
	private void initTimers() {
		if(autoExitTimer == null) {
			autoExitTimer = new Timer(true);
		}
		if(autoExitTask == null) {
			autoExitTask = new BroadcastTimerTask(this);
		}
		if(broadcastTimer == null) {
			broadcastTimer = new Timer(true);
		}
		if(broadcastTask == null) {
			broadcastTask = new EmptyTimerTask(this);
		}
	}
	private void playLiveTracks(Album album, ArrayList<Track> data, int position) {
		// A null album or list is ignored. The playlist player is stopped first so that only one
		// player sounds at a time.
		if(album != null && data != null) {
			playerController.stop();
			acquireWifiLock();
			livePlayer.loadAlbum(album, data, position);
		}
	}
	private void playAlbum(Album album, ArrayList<Track> data, int page, int startPosition) {
		playAlbumWithSource(album, data, page, startPosition, SourceType.net);
	}
	private void playAlbumWithSource(Album album, ArrayList<Track> data, int page, int startPosition, SourceType contentType) {
		if(album != null && data != null) {
			livePlayer.stop();
			// Local content skips the Wi-Fi lock and the page number. Every other type, including
			// null, is loaded as a network playlist.
			if(contentType != null && contentType == SourceType.local) {
				playlistManager.setLocalPlaylist(album, data, startPosition);
			} else {
				acquireWifiLock();
				playlistManager.setPlaylist(album, data, page, startPosition);
			}
		}
	}
	final void togglePlayPause() {
		if(sourceMode == 1) {
			// Every state other than STOPPED or PAUSED counts as active, loading included, so a
			// toggle in that state pauses.
			if (playerController.getState() != PlayState.STOPPED && playerController.getState() != PlayState.PAUSED) {
				releaseWifiLock();
				playerController.pause();
			} else {
				// Local data may resume offline. Network data with no connection shows the
				// no-network toast and returns without playing.
				if (!playlistManager.isLocalData() && !LannoRixApplication.getInstance().isNetworkAvailable()) {
					ToastUtils.showToast(NewPlayerService.this, "没有连接网络");
					return;
				}
				// Audio focus and the media session are requested again on every resume.
				initMediaSession();
				if (!playlistManager.isLocalData()) {
					acquireWifiLock();
				}
				playerController.resume();
			}
		} else {
			if (livePlayer.getState() != PlayState.STOPPED && livePlayer.getState() != PlayState.PAUSED) {
				releaseWifiLock();
				livePlayer.pause();
			} else {
				// Live content always needs the network, whatever the track.
				if (!LannoRixApplication.getInstance().isNetworkAvailable()) {
					ToastUtils.showToast(NewPlayerService.this, "没有连接网络");
					return;
				}
				initMediaSession();
				acquireWifiLock();
				livePlayer.play();
			}
		}
	}
	final void play() {
		// Unlike togglePlayPause, this requests audio focus before the network check. In playlist
		// mode it also returns silently offline, without a toast.
		initMediaSession();
		if(sourceMode == 1) {
			if (!playlistManager.isLocalData() && !LannoRixApplication.getInstance().isNetworkAvailable()) {
				return;
			}
			if (!playlistManager.isLocalData()) {
				acquireWifiLock();
			}
			playerController.resume();
		} else {
			if (!LannoRixApplication.getInstance().isNetworkAvailable()) {
				ToastUtils.showToast(NewPlayerService.this, "没有连接网络");
				return;
			}
			acquireWifiLock();
			livePlayer.play();
		}
	}

	/**
	 * 暂停播放
	 */
	final void pause() {
		// The lock is released before pausing, in either mode.
		releaseWifiLock();
		if(sourceMode == 1) {
			playerController.pause();
		} else {
			livePlayer.pause();
		}
	}

	/**
	 * 播放下一首
	 */
	final void playNext() {
		// Only playlist mode has a next track; in the live modes this does nothing.
		if(sourceMode == 1) {
			if (!playlistManager.isLocalData()) {
				acquireWifiLock();
			}
			// Any pending track is cancelled before the skip, so it does not start after playNext.
			playerController.cancelPendingTrack();
			playerController.playNext();
		}
	}
	
	final void pauseForMobileData() {
		if(sourceMode == 1) {
			playerController.pause();
		} else {
			livePlayer.pause();
		}
		releaseWifiLock();
	}

	/**
	 * Handles a playback error. Code -1 is only passed on to the listeners and stops playback
	 * after more than two occurrences within a second; any other code stops playback at once
	 * and shows a hint about the network.
	 */
	final boolean handlePlayError(int errorCode) {
		boolean handled = true;
		// Example: a -1 error at 0 ms sets the count to 1; one at 400 ms makes it 2 and returns
		// false; one at 800 ms makes it 3, which stops both players and returns true.
		// lastErrorTime is not moved by the later errors, so an error at 1100 ms starts a new
		// window.
		if (errorCode == -1) {
			long now = System.currentTimeMillis();
			if (now - lastErrorTime > 1000L) {
				errorCount = 1L;
				lastErrorTime = now;
			} else {
				errorCount += 1L;
				if (errorCount > 2L) {
					for (PlayerListener listener : playlistListeners) {
						listener.onTrackEvent(playlistManager.getCurrentTrack(), errorCode, 0);
					}
					releaseWifiLock();
					playerController.stop();
					livePlayer.stop();
					return handled;
				}
			}
			// An isolated -1 error is left to the caller: the method returns false and nothing is
			// stopped.
			handled = false;
		} else {
			// connected becomes true as soon as any network reports CONNECTED.
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean connected = false;
			if (connectivityManager != null) {
				NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
				if (allNetworkInfo != null) {
					for (int i = 0; i < allNetworkInfo.length; i++) {
						if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
							connected = true;
							break;
						}
					}
				}
			}
			releaseWifiLock();
			// The error goes to the active player and then to that mode's listener list.
			if (sourceMode == 1) {
				playerController.onError();
				for (PlayerListener listener : playlistListeners) {
					listener.onTrackEvent(playlistManager.getCurrentTrack(), errorCode, 0);
				}
			} else {
				livePlayer.onError();
				for (PlayerListener listener : liveListeners) {
					listener.onTrackEvent(livePlayer.getCurrentTrack(), errorCode, 0);
				}
			}
			// With no connection, the toast is skipped only for a local playlist. With a
			// connection, a timeout hint is shown instead.
			if (!connected) {
				if (sourceMode != 1 || !playlistManager.isLocalData()) {
					ToastUtils.showToast(NewPlayerService.this, "没有连接网络");
				}
			} else {
				ToastUtils.showToast(NewPlayerService.this, "获取该节目信息超时");
			}
		}
		return handled;
	}

	/**
	 * Pauses playback after the settings broadcast when the content depends on the network,
	 * getNetworkType returns 2 or 3, and isMobileDownloadAllowed is false.
	 */
	final class MobileNetReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (intent.getAction().equals("com.lannorix.fm.modules.home.me.MySettingActivity.notallowmobilenet")) {
					boolean isPause = false;
					if(sourceMode == 1) {
						if (playerController.getState() == PlayState.STOPPED) {
							isPause = false;
						} else {
							Track currentTrack = playlistManager.getCurrentTrack();
							if(currentTrack != null) {
								// In playlist mode, a pause is needed only when the track has no
								// local file and no ad is pending. With a null track, isPause
								// stays false.
								isPause = !currentTrack.isHasLocalMp3() && !playerController.isAdPending();
							}
						}
					} else {
						if (livePlayer.getState() == PlayState.STOPPED) {
							isPause = false;
						} else {
							// Live content is always streamed, so any state other than STOPPED
							// needs a pause.
							isPause = true;
						}
					}
					if (isPause) {
						if (sourceMode == 1 && playlistManager.getCurrentTrack() == null) {
							return;
						}
						if (sourceMode == 1 && playlistManager.getCurrentTrack().isHasLocalMp3()) {
							return;
						}
						if (LannoRixApplication.getInstance().getNetworkType() == 3
								|| LannoRixApplication.getInstance().getNetworkType() == 2) {
							if (!LannoRixApplication.getInstance().isMobileDownloadAllowed()) {
								pauseForMobileData();
							} 
						}
					}
				}
			}
		}
		
	}
	/**
	 * Called from onCreate and again on each update while in the foreground, so the layout and
	 * click intents are rebuilt from scratch every time.
	 */
	private void initNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		remoteViews = new RemoteViews(getPackageName(),
				R.layout.notification_small_mini_player);
		remoteViews.setTextViewText(R.id.track_title, "");
		remoteViews.setTextViewText(R.id.album_title, "");
		// The play/pause and next buttons are shown only on API level 11 and above.
		if(android.os.Build.VERSION.SDK_INT >= 11)
		{
			remoteViews.setViewVisibility(R.id.play_pause_btn, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.next_btn, View.VISIBLE);
		}else
		{
			remoteViews.setViewVisibility(R.id.play_pause_btn, View.GONE);
			remoteViews.setViewVisibility(R.id.next_btn, View.GONE);
		}
		// All three buttons send intents back to this service carrying the actionFrom marker that
		// onStartCommand counts. They share request code 0 but stay separate PendingIntents
		// because their actions differ.
		Intent intentButton = new Intent(this, NewPlayerService.class);
		intentButton.setAction("action_play_or_pause");
		intentButton.putExtra("actionFrom", "playNotification");
		remoteViews.setOnClickPendingIntent(R.id.play_pause_btn,
				PendingIntent.getService(this, 0, intentButton, 0));
		intentButton = new Intent(this, NewPlayerService.class);
		intentButton.setAction("action_next");
		intentButton.putExtra("actionFrom", "playNotification");
		remoteViews.setOnClickPendingIntent(R.id.next_btn,
				PendingIntent.getService(this, 0, intentButton, 0));
		intentButton = new Intent(this, NewPlayerService.class);
		intentButton.setAction("action_close");
		intentButton.putExtra("actionFrom", "playNotification");
		remoteViews.setOnClickPendingIntent(R.id.close_app,
				PendingIntent.getService(this, 0, intentButton, 0));
		android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(this);
		// The titles stay empty because contentView below replaces the standard layout.
		builder.setContentTitle("").setContentText("");
		if(Build.VERSION.SDK_INT >= 21){
			builder.setSmallIcon(R.drawable.notification_icon);
		}else{
			builder.setSmallIcon(R.drawable.ic_launcher);
		}
		notification = builder.build();
		notification.contentView = remoteViews;
		// FLAG_ONGOING_EVENT keeps the notification from being swiped away.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		// a plain notification whose "title"/"content" text colors are copied onto the custom views
		RemoteViews mRemoteViews = remoteViews;
		builder = new android.support.v4.app.NotificationCompat.Builder(this);
		builder.setContentTitle("title");
		builder.setContentText("content");
		Notification notification = builder.build();
		// Posted to the background thread. The task is skipped when the handler is gone after
		// onDestroy.
		if(handler != null){
			handler.post(new NotificationViewTask(this, notification, this, mRemoteViews));
		}
	}
	/**
	 * Walks the view tree depth first. TextViews are matched by the placeholder texts "content"
	 * and "title" from the probe notification, and their colours are copied onto album_title and
	 * track_title. Other views are ignored.
	 */
	void applyTextColors(View view, RemoteViews rv)
	{
		if (view != null)
		{
			if (view instanceof ViewGroup)
			{
				ViewGroup vg = (ViewGroup) view;
				int count = vg.getChildCount();
				for (int i = 0; i < count; i++)
				{
					applyTextColors(vg.getChildAt(i), rv);
				}
			}
			else if (view instanceof TextView)
			{
				TextView textView = (TextView) view;
				
				if ("content".equals(textView.getText().toString()))
				{

					rv.setTextColor(R.id.album_title, textView.getCurrentTextColor());
				}
				else if ("title".equals(textView.getText().toString()))
				{
					rv.setTextColor(R.id.track_title, textView.getCurrentTextColor());
				}
			}
		}
	}
	/**
	 * Set after startForeground and cleared by stopForegroundNotification. It decides whether
	 * updateNotification just re-posts the notification or promotes the service first.
	 */
	boolean foregroundStarted =false;
	private MediaKeyHandler playerCallback = new ServiceMediaKeyHandler(this);
	/**
	 * Handles three cases. With no track, foreground is dropped. If already in the foreground, the
	 * notification is rebuilt and re-posted. Otherwise the service is promoted only in a live mode
	 * or while the playlist is playing, so a paused playlist never starts foreground.
	 */
	public final void updateNotification()
	{
		Track track = null;
		if(sourceMode == 1) {
			track = playlistManager.getCurrentTrack();
		} else {
			track = livePlayer.getCurrentTrack();
		}
		if(track == null) {
			stopForegroundNotification();
		} else if(foregroundStarted){
			// initNotification replaces remoteViews and notification, so the content must be
			// filled in afterwards and before notify.
			initNotification();
			updateNotificationContent();
			notificationManager.notify(667667, notification);
		} else {
			if(sourceMode != 1 || playerController.isPlaying()) {
				track = null;
				if(sourceMode == 1) {
					track = playlistManager.getCurrentTrack();
				} else {
					track = livePlayer.getCurrentTrack();
				}
				if(track == null) {
					stopForegroundNotification();
				} else {
					updateNotificationContent();
					startForeground(667667, notification);
					foregroundStarted = true;
				}
			}
		}
	}
	/**
	 * Passing true also removes the notification.
	 */
	void stopForegroundNotification() {
		stopForeground(true);
		foregroundStarted = false;
	}
	private void updateNotificationContent() {
		Album album = null;
		Track track = null;
		int state = 0;
		if(sourceMode == 1) {
			album = playlistManager.getAlbum();
			track = playlistManager.getCurrentTrack();
			state = playerController.getState();
			// The next button is hidden in the live modes because playNext does nothing there.
			remoteViews.setViewVisibility(R.id.next_btn, View.VISIBLE);
		} else {
			album = livePlayer.getAlbum();
			track = livePlayer.getCurrentTrack();
			state = livePlayer.getState();
			remoteViews.setViewVisibility(R.id.next_btn, View.GONE);
		}
		String trackTitle = track == null ? "" : track.getTitle();
		String albumTitle = "";
		String imageUrl = "";
		if(album != null) {
			albumTitle = album.getTitle();
		}
		// The track's cover is preferred, with the album's as a fallback. For example, a track
		// with an empty URL in an album whose URL is X loads X. The binder getters follow
		// sourceMode just like the local variables.
		if(binder.getCurrentTrack() != null){
			imageUrl = binder.getCurrentTrack().getImageUrl();
		}
		if(StringUtil.isEmpty(imageUrl) && binder.getAlbum() != null) {//track如果没有封面，就用专辑封面
			imageUrl = binder.getAlbum().getImageUrl();
		}
		if(notification != null){
			Intent notificationIntent = null;
			// In modes 2 and 3 a tap opens LivePlayerActivity; in any other mode it opens
			// PlayerActivity.
			if (sourceMode == 2) {
				notificationIntent = new Intent(this, LivePlayerActivity.class);
			}else if(sourceMode == 3) {
				notificationIntent = new Intent(this, LivePlayerActivity.class);
			} else {
				notificationIntent = new Intent(this, PlayerActivity.class);
			}
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			notificationIntent.putExtra("fromWindow", true);
			PendingIntent contentIntent = PendingIntent.getActivity(
					NewPlayerService.this, 0, notificationIntent, 0);
			notification.contentIntent = contentIntent;
		}
		// An empty title hides its view rather than leaving a blank line.
		if(StringUtil.isEmpty(albumTitle)) {
			remoteViews.setViewVisibility(R.id.album_title, View.GONE);
		} else {
			remoteViews.setViewVisibility(R.id.album_title, View.VISIBLE);
			remoteViews.setTextViewText(R.id.album_title, albumTitle);
		}
		if(StringUtil.isEmpty(trackTitle)) {
			remoteViews.setViewVisibility(R.id.track_title, View.GONE);
		} else {
			remoteViews.setViewVisibility(R.id.track_title, View.VISIBLE);
			remoteViews.setTextViewText(R.id.track_title, trackTitle);
		}
		// The cover is loaded asynchronously at 64×64. Exceptions while starting the load are
		// printed, so the rest of the notification still updates.
		try {
			if(!StringUtil.isEmpty(imageUrl)) {
				ImageLoader.DisplayOptions displayOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_1_to_1, 64, 64);
				displayOptions.height=64;
				displayOptions.width=64;
				ImageLoader.loadImage(imageUrl, new NotificationImageListener(this, imageUrl, new ImageSize(64, 64), ViewScaleType.CROP), displayOptions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only PLAYING and LOADING have their own icons; every other state shows the paused icon.
		if(state == PlayState.PLAYING) {
			remoteViews.setImageViewResource(R.id.play_pause_btn, R.drawable.btn_player_playing);
		} else if(state == PlayState.LOADING) {
			remoteViews.setImageViewResource(R.id.play_pause_btn, R.drawable.btn_player_loading);
		} else {
			remoteViews.setImageViewResource(R.id.play_pause_btn, R.drawable.btn_player_pause);
		}
	}
	/**
	 * Cancels the pending timer task and brings the notification up to date with the player.
	 */
	final void cancelTimer() {
		// The task is nulled so that initTimers can create a new one, since a cancelled TimerTask
		// cannot run again.
		if (broadcastTask != null) {
			broadcastTask.cancel();
			broadcastTask = null;
		}
		initTimers();
		updateNotification();
	}

	/**
	 * 设置自动停止
	 * 
	 * @param senconds
	 */
	private synchronized void setAutoExit(int senconds) {
		// Synchronized so that overlapping calls cannot interleave the cancel and reschedule
		// steps.
		autoExitSeconds = senconds;
		// Zero cancels the timer and broadcasts 0 so that listeners can clear their countdown.
		if(senconds == 0) {
			AutoExitReceiver.setAutoExit(0);
			if(autoExitTimer != null)
				autoExitTimer.cancel();
			Intent intent = new Intent("com.lannorix.fm.BROADCAST_UPDATE_TIME");
			intent.putExtra("Extra_auto_senconds", senconds);
			sendBroadcast(intent);
		} else {
			AutoExitReceiver.setAutoExit(senconds);
			// Both the timer and the task are cancelled and nulled. initTimers then builds fresh
			// ones, which run at once and then every 1000 ms. For example, 1800 is stored both
			// here and in AutoExitReceiver.
			if(autoExitTimer != null)
				autoExitTimer.cancel();
			autoExitTask.cancel();
			autoExitTimer = null;
			autoExitTask = null;
			initTimers();
			autoExitTimer.schedule(autoExitTask, 0, 1000);
		}
	}
	private PlayerListener servicePlayerListener;

	private PlayerListener playerServiceListener;

	private PhoneStateListener phoneStateListener = new PhoneCallListener(this);

	final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);

	AudioManager audioManager;
	/**
	 * 1 means playlist, set by action_start and the binder's play and setPlaylist; 2 means news
	 * and 3 means stream. Most methods treat any value other than 1 as live.
	 */
	int sourceMode;
	private AutoExitReceiver autoExitReceiver = new AutoExitReceiver();
	private TelephonyManager telephonyManager;
	private MediaSessionCompat mediaSession;
	private MobileNetReceiver mobileNetReceiver;
	boolean pausedByFocus = false;
	boolean pausedByCall = false;

	/**
	 * True while the phone is ringing or off-hook; false when idle.
	 */
	public final boolean isInCall() {
		TelephonyManager tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		int state = tManager.getCallState();
		if (TelephonyManager.CALL_STATE_OFFHOOK == state
				|| TelephonyManager.CALL_STATE_RINGING == state)
			return true;
		else {
			return false;
		}

	}

	private void initMediaSession() {
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		int status = audioManager.requestAudioFocus(audioFocusListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		// Only when focus is granted is the media-button receiver enabled and the session rebuilt;
		// without focus, the old session stays as it is.
		if (status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			ComponentName mbrComponent = new ComponentName(this.getPackageName(), MediaButtonRecevice.class.getName());
			PackageManager pm = this.getPackageManager();
			pm.setComponentEnabledSetting(mbrComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

			// Start a new MediaSession
			Intent mbrIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			mbrIntent.setComponent(mbrComponent);
			PendingIntent mbrPendingIntent = PendingIntent.getBroadcast(this, 0, mbrIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			// Session callbacks are delivered on the main thread.
			Handler handler = new Handler(Looper.getMainLooper());
			// The previous session is released so that only one exists at a time.
			if (mediaSession != null) {
				mediaSession.release();
			}
			mediaSession = new MediaSessionCompat(this, "mbr", mbrComponent, null);
			mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
			mediaSession.setMediaButtonReceiver(mbrPendingIntent);

			// Declares the transport actions the session accepts from media buttons and
			// controllers.
			PlaybackStateCompat state = new PlaybackStateCompat.Builder().setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_FAST_FORWARD | PlaybackStateCompat.ACTION_STOP).build();
			mediaSession.setPlaybackState(state);
			mediaSession.setCallback(new MediaSessionCallback(NewPlayerService.this, this),handler);

			if (!mediaSession.isActive()) {
				mediaSession.setActive(true);
			}
			mediaSession.setActive(true);
		}
	}

	/**
	 * The interface for bound clients. Most getters follow sourceMode: duration, buffered progress
	 * and page fall back to 0, 0 and 1 in the live modes, and getPlaylistManager returns null
	 * there, so callers must check for null.
	 */
	public final class PlayerBinder extends Binder {

		public final int getState() {
			return sourceMode == 1 ? playerController.getState() :
				livePlayer.getState();
		}
		public final int getPlayState() {
			return getState();
		}
		public final boolean isPlaying() {
			return getState() == PlayState.PLAYING;
		}
		public final long getDuration() {
			return sourceMode == 1 ? playerController.getDuration() : 0;
		}
		public final int getBufferedProgress() {
			return sourceMode == 1 ? playerController.bufferedPercent : 0;
		}
		public final NewPlayerService getService() {
			return NewPlayerService.this;
		}
		public final Album getCurrentAlbum() {
			return getAlbum();
		}
		public final Album getAlbum() {
			Album album = null;
			if(sourceMode == 1) {
				album = playlistManager.getAlbum();
			} else {
				album = livePlayer.getAlbum();
			}
			return album;
		}
		public final Album getLiveAlbum() {
			return livePlayer.getAlbum();
		}
		public final Track getCurrentTrack() {
			return sourceMode == 1 ? playlistManager.getCurrentTrack() : livePlayer.getCurrentTrack();
		}
		public final Track getLiveTrack() {
			return livePlayer.getCurrentTrack();
		}

		public final int getPage() {
			return sourceMode == 1 ? playlistManager.getCurrentPage() : 1;
		}

		public final PlayerDataSource getPlaylistManager() {
			return sourceMode == 1 ? playlistManager : null;
		}

		/**
		 * Unlike play(), this skips the network check, the Wi-Fi lock and the audio focus request.
		 */
		public final void playCurrent() {
			playerController.resume();
		}

		public final void setAlbum(Album album) {
			// album must be non-null, because clone is called on it directly.
			Album clone = album.clone();
			playerController.onAlbumChanged(clone);
		}

		public final void removeTrack(Track track) {
			playlistManager.removeTrack(track);
		}

		public final void removeAlbum(Album album) {
			playerController.onAlbumDeleted(album);
			// Deleting an album also drops the foreground notification.
			stopForegroundNotification();
		}

		public final void resetHistory() {
			playlistManager.resetHistorySeconds();
		}

		public final void switchToPlaylist() {
			// Pauses the live player without resuming the playlist player; a later play or toggle
			// does that.
			sourceMode = 1;
			livePlayer.pause();
		}

		public final boolean isAdPending() {
			return playerController.isAdPending();
		}

		public final long getHistory() {
			return playerController.getHistory();
		}

		public final long getPosition() {

			return playerController.getPosition();
		}

		public final void togglePlayPause() {

			NewPlayerService.this.togglePlayPause();
		}

		public final void togglePlay() {
			NewPlayerService.this.togglePlayPause();
		}

		public final void pause() {
			NewPlayerService.this.pause();
		}

		public final void stop() {
			releaseWifiLock();
			if (sourceMode == 1) {
				playerController.stop();
			} else {
				livePlayer.stop();
			}
		}

		public final int getSortOrder() {
			return playlistManager.getSortType();
		}

		/**
		 * Hands over clones of the album and tracks, keeping the original album if its clone is
		 * null. A null or empty list becomes an empty list, which still passes the null check in
		 * playAlbumWithSource. album must be non-null.
		 */
		public final void play(Album album, ArrayList<Track> trackList, int page, int playTrackIndex) {
			sourceMode = 1;
			Album clone = album.clone();
			album = (clone == null) ? album : clone;
			ArrayList<Track> clones = new ArrayList<Track>();
			if(!DisplayUtil.isListEmpty(trackList)) {
				for(Track track : trackList) {
					clones.add(track.clone());
				}
			}
			playAlbum(album, clones, page, playTrackIndex);
		}

		public final void setPlaylist(Album album, ArrayList<Track> trackList, int startPosition, SourceType fromSourceType) {
			sourceMode = 1;
			// Unlike play, this passes the caller's objects without cloning and always uses
			// page 1.
			playAlbumWithSource(album, trackList, 1, startPosition, fromSourceType);
		}

		public final void playNext() {

			NewPlayerService.this.playNext();
		}

		/**
		 * Follows the same pattern as playNext: Wi-Fi lock for network data, pending track
		 * cancelled, and nothing done in the live modes.
		 */
		public final void playPrevious() {

			if (sourceMode == 1) {
				if (!playlistManager.isLocalData()) {
					acquireWifiLock();
				}
				playerController.cancelPendingTrack();
				playerController.playPrevious();
			}
		}
		public final void playTrackAt(int trackIndex) {

			if (sourceMode == 1) {
				if (!playlistManager.isLocalData()) {
					acquireWifiLock();
				}
				playerController.cancelPendingTrack();
				playerController.playTrackAt(trackIndex);
			}
		}
		/**
		 * Seeking applies only to the playlist player; calls in the live modes are ignored.
		 */
		public final void seekTo(long time) {
			if(sourceMode == 1) {
				playerController.seekTo(time);
			}
		}

		/**
		 * Listeners go to eventDispatcher; addListener and removeListener are aliases for these
		 * two methods.
		 */
		public final void addPlayerListener(PlayerListener listener) {
			eventDispatcher.addListener(listener);
		}

		public final void removePlayerListener(PlayerListener listener) {
			eventDispatcher.removeListener(listener);
		}

		public final void addListener(PlayerListener listener) {
			addPlayerListener(listener);
		}

		public final void removeListener(PlayerListener listener) {
			removePlayerListener(listener);
		}

		public final int getPlayMode() {
			return sourceMode;
		}
		/**
		 * Live listeners are kept in liveListeners, which handlePlayError notifies.
		 */
		public final void addLiveListener(PlayerListener listener) {
			liveListeners.add(listener);
		}

		public final void removeLiveListener(PlayerListener listener) {
			liveListeners.remove(listener);
		}
	}
}
