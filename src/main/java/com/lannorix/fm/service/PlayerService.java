/*
 * Runs music playback as a started Android service. It creates a PlayerEngine, hands it to the
 * application singleton, and turns intent actions (play, pause, play_or_pause, next, prev, stop,
 * set_auto_exit) into engine calls. In onCreate it builds a notification from two RemoteViews
 * layouts, whose buttons send PendingIntents back to onStartCommand. updateNotification fills
 * those views with the titles and album art and posts the notification with startForeground. It
 * only works after onCreate, because it uses the views, notification and image cache built there.
 * The service also watches call state, holds a Wi-Fi lock, runs a daemon timer for auto-exit and
 * records play history through HistoryDao.
 */
package com.lannorix.fm.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.lannorix.fm.AppConfig;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.db.HistoryDao;
import com.lannorix.fm.model.Album;
import com.lannorix.fm.model.PlayHistory;
import com.lannorix.fm.model.PlayQueue;
import com.lannorix.fm.model.Track;
import com.lannorix.fm.player.PlayerEngine;
import com.lannorix.fm.player.PlayerEngineImpl;
import com.lannorix.fm.player.PlayerListener;
import com.lannorix.fm.receiver.AutoExitReceive;
import com.lannorix.fm.util.BitmapFileLoader;
import com.lannorix.fm.util.ImageLoader;
import com.lannorix.fm.util.StorageUtils;
import com.lannorix.fm.util.StringUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerService extends Service {
	
	public static boolean isRunning = false;
	/**
	 * Holds the last autoexit_senconds extra received by onStartCommand; zero means auto-exit was
	 * cancelled.
	 */
	public int autoExitSeconds;
	private Notification notification;
	private RemoteViews compactViews;
	private RemoteViews expandedViews;
	WifiManager.WifiLock wifiLock;
	PlayerEngine playerEngine;
	PlayerListener playerListener;
	private PhoneStateListener phoneStateListener ;

	private Timer exitTimer;
	private TimerTask exitTask;
	TelephonyManager telephonyManager ;
	WifiManager wifiManager;
	private NotificationManager notificationManager;
	
	/**
	 * Creates the timer and task only when they are null, so repeated calls keep the existing
	 * ones. The timer is a daemon, so its thread does not keep the process alive. onStartCommand
	 * nulls both before calling this, because a cancelled Timer or TimerTask cannot be scheduled
	 * again.
	 */
	private void initExitTimer(){
		if (exitTimer == null) {
			exitTimer = new Timer(true);
		}
		if(exitTask == null){
			exitTask = new ExitTask(this);
		}
	}
	/**
	 * Given to the engine in onCreate before the engine is published to the application.
	 */
	private PlayerListener engineListener = new EngineListener(this);
	ImageLoader defaultBitmapCache ;
	
	final void updateNotification(Track track) {
		String trackTitle = "";
		String albumTitle = "";
		String albumFileName= null ;
		String albumImageUrl = null ;
		Track track1 = track ;
		Album album ;
		// Whenever a queue exists, its selected track replaces the argument, so the argument only
		// matters when the engine has no queue. For example, refreshNotification passes null,
		// which gives an empty title when there is no queue.
		PlayQueue playQueue = playerEngine.getPlayQueue();
		if(playQueue != null){
			track1 = playQueue.getSelectedTrack();
			album = playQueue.getAlbum() ;
		}else{
			album = null ;
		}
		if(track1 != null){
			trackTitle = track1.getTitle() ;
		}
		 if(album != null){
			 albumTitle = album.getTitle() ;
		 }
		compactViews.setTextViewText(R.id.notify_album, albumTitle);
		compactViews.setTextViewText(R.id.notify_title, trackTitle);
		expandedViews.setTextViewText(R.id.notify_album, albumTitle);
		expandedViews.setTextViewText(R.id.notify_title, trackTitle);
		// set the album art.
		Bitmap bitmap = null ;
		// Art URL fallback order is thumb, then full image, then share image, each tried only if
		// the previous one is empty. With no album the URL stays null and is still passed to the
		// cache lookup.
		if(album != null){
			albumImageUrl = album.getThumbImageUrl() ;
			String thumbMessage = "the current album getThum_image is :"+albumImageUrl;
			if(StringUtils.isEmpty(albumImageUrl)){
				albumImageUrl = album.getImageUrl() ;
				String imageMessage = "the current album getImage_url is :"+albumImageUrl;
			}
			if(StringUtils.isEmpty(albumImageUrl)){
				albumImageUrl = album.getShareImageUrl() ;
				String shareImageMessage = "the current album getShare_image_url is :"+albumImageUrl;
			}
		}
		String imageMessage = "the current album iamge is :"+albumImageUrl;
		bitmap = defaultBitmapCache.getBitmapFromCache(albumImageUrl) ;
		
		// On a cache miss it tries a file in the app's files directory, named by
		// StorageUtils.toFileName. If that file is absent or fails to decode, it shows album_icon
		// now and downloads on a separate thread. Nothing here reposts the notification, so
		// downloaded art appears only on a later update.
		if(bitmap == null){
			albumFileName = StorageUtils.toFileName(albumImageUrl) ;
			final String localFilePath = this.getApplication().getFilesDir() + File.separator + albumFileName;
			File albumFile = new File(localFilePath);
			if(albumFile.exists()){
				bitmap = BitmapFileLoader.loadBitmap(this.getApplicationContext(), albumFileName);
			}
			if(bitmap == null){
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.album_icon);
				new Thread(new ArtworkDownloader(this,albumImageUrl)).start(); // down the pic .
			}
		}
		compactViews.setImageViewBitmap(R.id.icon, bitmap);
		expandedViews.setImageViewBitmap(R.id.icon, bitmap);
		// A stored true flag posts with id 667667 directly. Otherwise it asks Umeng online config
		// under "notification" + channel + versionCode; for example, channel "abc" with version 12
		// gives the key "notificationabc12". A value of "1" persists the flag, so later calls skip
		// the lookup.
		AppConfig config = AppConfig.getInstance(getApplication());
		String flag = config.getValue("play_display_notifiction");
		if(StringUtils.isTrue(flag)){ // show.
			startForeground(667667, notification);
		}else{
			String channel = getUmengChannel() ;
			String appVersion = "";
			try {
				PackageInfo pi = LannoRixApplication.getInstance().getPackageManager().getPackageInfo(
						LannoRixApplication.getInstance().getPackageName(), 0);
				// If the package lookup fails, appVersion stays empty and the key ends with the
				// channel.
				appVersion = String.valueOf(pi.versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String isShowNotify = com.umeng.analytics.MobclickAgent.getConfigParams(LannoRixApplication.getInstance(), "notification"+channel+appVersion);
			if("1".equalsIgnoreCase(isShowNotify)){
				config.setValue("play_display_notifiction", String.valueOf(true));
				startForeground(667667, notification);
			}else{
				startForeground(0, notification);
			}
			
		}
	}

	/**
	 * All three button PendingIntents use request code 0. They stay distinct because their Intents
	 * differ by action, and PendingIntent matches intents by action as well as component.
	 */
	private PendingIntent createPlayPauseIntent() { // create the play pause event intent method .
		Intent intent = new Intent(this, PlayerService.class);
		intent.setAction("play_or_pause");
		return PendingIntent.getService(this, 0, intent, 0);
	}

	/**
	 * Advances only the queue's selection without telling the engine; it does nothing when there
	 * is no queue.
	 */
	void moveQueueToNext() {
		PlayQueue playQueue = playerEngine.getPlayQueue();
		if (playQueue != null) {
			playQueue.moveToNext();
		}
	}
	
	private PendingIntent createNextIntent() { // create the next music event intent method .
		Intent intent = new Intent(this, PlayerService.class);
		intent.setAction("next");
		return PendingIntent.getService(this, 0, intent, 0);
	}

	// stores the current track, album and position as a play history record.
	void savePlayHistory() {
		PlayQueue playQueue = playerEngine.getPlayQueue();
		// With no queue it records a blank Track, index 0 and no album fields.
		Track track = new Track();
		Album album = null;
		int trackIndex = 0;
		if (playQueue != null) {
			track = playQueue.getSelectedTrack();
			album = playQueue.getAlbum();
			trackIndex = playQueue.getSelectedIndex();
		}
		PlayHistory history = new PlayHistory();
		history.setTrack(track);
		if (album != null) {
			// The fallback order here is image, thumb, share, which is the reverse of the first
			// two steps in updateNotification.
			String albumUrl = album.getImageUrl();
			String firstMessage = "albumUrlalbumUrl 1 history.getId() ===  " + albumUrl;
			if (StringUtils.isEmpty(albumUrl)) {
				albumUrl = album.getThumbImageUrl();
			}
			String secondMessage = "albumUrlalbumUrl 2 history.getId() ===  " + albumUrl;
			if (StringUtils.isEmpty(albumUrl)) {
				albumUrl = album.getShareImageUrl();
			}
			String thirdMessage = "albumUrlalbumUrl 3 history.getId() ===  " + albumUrl;
			history.setAlbumImageUrl(albumUrl);
			history.setAlbumTitle(album.getTitle());
		}
		history.setTrackIndex(trackIndex);
		history.setUserId(LannoRixApplication.getInstance().getUser().getId());
		history.setPlayTime(System.currentTimeMillis());
		// The position comes from the string stored in AppConfig under play_track_position, parsed
		// as a number; it is not read from the engine.
		history.setTrackPosition(StringUtils.parseNumber((Object) AppConfig.getInstance(getApplication()).getValue("play_track_position")));
		HistoryDao.getInstance().save(history);
	}

	/**
	 * Passes null, so every field comes from the engine's current queue.
	 */
	void refreshNotification() {
		updateNotification(null);
	}
	
	private AutoExitReceive autoExitReceiver = new AutoExitReceive();

	/**
	 * Returning null means clients cannot bind; the service is driven only through startService
	 * intents.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	boolean isStarted = false;
	@Override
	public void onCreate() {
		com.umeng.analytics.MobclickAgent.onResume(this); 
		initExitTimer();
		// The listener is set before the engine is published, so anything fetching it from the
		// application gets a wired engine.
		playerEngine = new PlayerEngineImpl();
		playerEngine.setListener(engineListener);
		String engineMessage = "new PlayerEngineImpl  at playerService onCreate method... mPlayerEngine= "  +playerEngine;
		LannoRixApplication.getInstance().setPlayerEngine(playerEngine);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		phoneStateListener = new PhoneCallListener(this) ;
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The default icon is decoded once here and handed to the cache.
		defaultBitmapCache = new ImageLoader(BitmapFactory.decodeResource(getResources(), R.drawable.album_icon)) ;
		
		compactViews = new RemoteViews(getPackageName(), R.layout.notify_small);
		compactViews.setTextViewText(R.id.notify_title, "");
		compactViews.setTextViewText(R.id.notify_album, "");
		Intent intent1 = new Intent(this, PlayerService.class);
		intent1.setAction("prev");
		compactViews.setOnClickPendingIntent(R.id.prevBtn,PendingIntent.getService(this, 0, intent1, 0));
		compactViews.setOnClickPendingIntent(R.id.play_pause, createPlayPauseIntent());
		compactViews.setOnClickPendingIntent(R.id.next, createNextIntent());
		
		expandedViews = new RemoteViews(getPackageName(),R.layout.notify_big);
		expandedViews.setTextViewText(R.id.notify_title, "");
		expandedViews.setTextViewText(R.id.notify_album, "");
		// On Honeycomb and later the expanded layout shows the play/pause and next buttons; on
		// older versions it hides them.
		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB) {
			expandedViews.setViewVisibility(R.id.play_pause, View.VISIBLE);
			expandedViews.setViewVisibility(R.id.next, View.VISIBLE);
		} else { // low android version.
			expandedViews.setViewVisibility(R.id.play_pause, View.GONE);
			expandedViews.setViewVisibility(R.id.next, View.GONE);
		}
		expandedViews.setOnClickPendingIntent(R.id.play_pause,createPlayPauseIntent());
		expandedViews.setOnClickPendingIntent(R.id.next,createNextIntent());
		
		NotificationCompat.Builder nfBuilder = new NotificationCompat.Builder(this);
		 nfBuilder.setContentTitle("").setContentText("")
         .setSmallIcon(R.drawable.play_logo_bg);
		notification = nfBuilder.build();
		// bigContentView is assigned only from Jelly Bean onward, where expanded notifications
		// exist.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			notification.bigContentView = compactViews ;
		}
		notification.contentView = expandedViews;   
		
		Intent main = new Intent(this, PlayerActivity.class) ;
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				main, 0);
		notification.contentIntent = contentIntent;
		// An ongoing notification cannot be swiped away by the user.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		wifiLock = wifiManager.createWifiLock("PlayerService");
		// Not reference-counted, so a single release undoes any number of acquire calls.
		wifiLock.setReferenceCounted(false);
		playerListener =  LannoRixApplication.getInstance().getPlayerListener() ;
		
		
	}

	public void onDestroy() {
		// Clears the application's reference before stopping, so other code stops reaching the
		// engine as it shuts down.
		LannoRixApplication.getInstance().setPlayerEngine(null);
		playerEngine.stop();
		playerEngine = null;
		// Listening with 0 (LISTEN_NONE) unregisters the call-state listener.
		telephonyManager.listen(phoneStateListener, 0); // remove the listeners.
		if (exitTask != null) {
			exitTask.cancel();
		}
		if (exitTimer != null) {
			exitTimer.cancel();
		}
		com.umeng.analytics.MobclickAgent.onPause(this);
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String startMessage = "Player Service onStartCommand - " + "intent=" + intent
				+ "    flags===" + flags + "   startId ==" + startId;
		
		if (intent != null) {
			String action = intent.getAction();
			String flagMessage = "flag=" + isRunning;
			String actionMessage = "Player Service onStart - " + action;
			// This only starts the service, so onCreate has run; nothing more is needed.
			if (action.equals("boot_service")) {
			} else if (action.equals("stop")) {
				// stopSelfResult stops the service only if startId is the most recent start
				// request.
				stopSelfResult(startId);
			} else if(action.equals("bind_listener")){
				playerListener =  LannoRixApplication.getInstance().getPlayerListener() ;
				String listenerMessage = "loacllistener"+playerListener;
			} else if ("set_auto_exit".equals(action)) {
                // For example, an extra of 600 stores 600, sets the receiver's alarm with 600, and
                // runs a fresh task immediately and then every 1000 ms. An extra of 0 cancels both
                // the alarm and the timer.
                int autoExitSenconds = intent.getIntExtra("autoexit_senconds", 0) ;
                autoExitSeconds = autoExitSenconds;

                if(autoExitSenconds == 0){
                    AutoExitReceive.cancelAutoExit(getApplicationContext());
                    // The cancelled timer is left non-null; the next non-zero request cancels it
                    // again and replaces it.
                    if (exitTimer != null) {
                        exitTimer.cancel();
                    }
                }else{
                    autoExitReceiver.setAutoExit(getApplicationContext(), autoExitSenconds);
                    if (exitTimer != null) {
                        exitTimer.cancel();
                    }
                    exitTask.cancel();
                    exitTimer = null ;
                    exitTask = null ;
                    initExitTimer() ;
                    exitTimer.schedule(exitTask, 0, 1000);
                }
            } else {
				// Before any playback action the engine takes the application's queue if the
				// reference differs, so a queue set through the application applies on the next
				// command.
				PlayQueue p = LannoRixApplication.getInstance().getPlayQueue() ;
				if ( playerEngine.getPlayQueue() != p) {
					playerEngine.setPlayQueue(p);
				}
				if (action.equals("play")) {
					playerEngine.play();
				} else if (action.equals("pause")) {
					playerEngine.pause();
				} else if(action.equals("play_or_pause")) {
					// Loading is treated like playing, so a tap during buffering pauses. The icon
					// shows what the next tap will do: the play icon after pausing and the pause
					// icon after playing.
					if(playerEngine.isPlaying()){ // is playing.
						playerEngine.pause() ;
						compactViews.setImageViewBitmap(R.id.play_pause, BitmapFactory.decodeResource(getResources(),R.drawable.btn_play_white));
						expandedViews.setImageViewBitmap(R.id.play_pause, BitmapFactory.decodeResource(getResources(),R.drawable.btn_play_white));
					} else if(playerEngine.isLoading()){ // is loading ,so click please pause .
						playerEngine.pause() ;
						compactViews.setImageViewBitmap(R.id.play_pause, BitmapFactory.decodeResource(getResources(),R.drawable.btn_play_white));
						expandedViews.setImageViewBitmap(R.id.play_pause, BitmapFactory.decodeResource(getResources(),R.drawable.btn_play_white));
					}else { // play the music 
						playerEngine.play();
						compactViews.setImageViewBitmap(R.id.play_pause, BitmapFactory.decodeResource(getResources(),R.drawable.btn_pause_white));
						expandedViews.setImageViewBitmap(R.id.play_pause, BitmapFactory.decodeResource(getResources(),R.drawable.btn_pause_white));
					}
					// RemoteViews edits appear only when the notification is posted again, which
					// updateNotification does.
					updateNotification(null);
				} else if (action.equals("next")) {
					playerEngine.next();
				} else if (action.equals("prev")) {
					playerEngine.prev();
				}
			}
		}

		return START_STICKY ;
	}

    /**
     * Reads the UMENG_CHANNEL meta-data value from the manifest; if the package lookup fails it
     * returns an empty string.
     */
    private static String getUmengChannel() {
        String channel ="";
        ApplicationInfo appInfo = null;
        try {
            appInfo = LannoRixApplication.getInstance().getPackageManager().getApplicationInfo(
                    LannoRixApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("PlayerService", e.getMessage());
        }
       if(appInfo != null){
           channel = appInfo.metaData.getString("UMENG_CHANNEL");
       }
        return channel;
    }
	
}
