/*
 * Sets up the app once per main process and holds the state its screens share: login status,
 * player access, a single-slot cache of bitmaps and lists, and settings helpers. onCreate runs
 * first and returns early in any process whose name contains ':', so that process gets only push
 * enabling and keeps no caches or error messages. In the main process, onCreate configures the
 * image loader, analytics, push, the headset receiver, location and the player service, and
 * creates the memory cache last. Player commands go through PlayerControlProxy, which uses the
 * engine set with setPlayerDelegate when there is one and otherwise sends intents to
 * PlayerService. Player events come in through defaultPlayerListener, which passes each one to
 * every callback added with addPlayerListener.
 */
package com.lannorix.fm;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.cache.ConfigMigrator;
import com.lannorix.fm.business.cache.PreferenceStore;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.playback.PlayQueue;
import com.lannorix.fm.business.playback.UserProfile;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.business.player.NewPlayerService.PlayerBinder;
import com.lannorix.fm.business.player.PlaybackInfo;
import com.lannorix.fm.receiver.HeadSetReceive;
import com.lannorix.fm.business.services.PlayerService;
import com.lannorix.fm.business.share.ShareConfig;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.UserComment;
import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.lib.api2.model2.LiveChannel;
import com.lannorix.lib.api2.util.AppInfoHelper;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.player.PlayerCallback;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.ExitAppScheduleManager;
import com.lannorix.statistics.StatisticsConfig;
import com.lannorix.statistics.StatisticsTracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LannoRixApplication extends MultiDexApplication {

	static {
		StatisticsConfig.setDebugMode(TextUtils.equals("oldChannels", "remoteTestServerRel"));
	}

	public static int screenWidth = 0;
	public static int screenHeight = 0;
	/** First visible position and its left offset of the board/slide row last scrolled (ColumnSectionView). */
	public static int slideScrollPosition = 0;
	public static int slideScrollOffset = 0;

	// debug mode
	public static boolean debugMode = true;
	public static boolean loggedOutFlag = false;

	/**
	 * Assigned at the start of onCreate, so getInstance returns null before then; the static
	 * helpers below that call getInstance depend on this.
	 */
	private static LannoRixApplication instance;

	// Copy-on-write, so each event goes to the listeners registered when it started, even when
	// one of them adds or removes a listener while it is handled.
	private final List<PlayerCallback> listeners = new CopyOnWriteArrayList<PlayerCallback>();
	/**
	 * Engine that does the actual playback; PlayerControlProxy falls back to service intents or
	 * defaults while this is null.
	 */
	private PlayerEngine playerDelegate;
	private PlayerEngine playerControl;

	private Track selectedTrack;
	private Track currentTrack;
	private Album currentAlbum;

	/**
	 * Last queue passed to PlayerControlProxy.setPlaylist, even when no engine was attached then;
	 * syncPlayerState hands it to an engine that has no playlist.
	 */
	private PlayQueue lastPlayerState;

	// weixin api
	private IWXAPI wxApi;

	// location
	private Location lastLocation;
	private LocationManager locationManager;

	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

	public Track getSelectedTrack() {
		return selectedTrack;
	}

	public void setSelectedTrack(Track selectedTrack) {
		this.selectedTrack = selectedTrack;
	}

	// user profile
	private static UserProfile userProfile;

	private boolean loggedIn = false;
	private String userKey = "";
	String sessionName = "";
	String sessionToken = "";

	private long startTime = 0L;
	private long endTime = 0L;

	private int sequence = 0;
	private SparseArray<String> errorMessages;
	private boolean suspended;
	private boolean resumeRequested;
	/**
	 * Null until assigned; findAlbum, findPodcaster and setSavePosition check it before use.
	 */
	PlayerBinder playerBinder;

	/**
	 * The handler that was installed before appCrashHandler replaced it in onCreate, kept so it
	 * stays reachable.
	 */
	Thread.UncaughtExceptionHandler defaultCrashHandler;
	private HeadSetReceive headsetReceiver;

	private Bitmap coverBitmap;
	private Bitmap defaultCover;

	public PlayerBinder getPlayerBinder() {
		return playerBinder;
	}

	/**
	 * Only the album currently loaded in the player binder can be found: any other id, a missing
	 * binder or a missing album gives null.
	 */
	public Album findAlbum(int albumId) {
		if (playerBinder == null || playerBinder.getCurrentAlbum() == null) {
			return null;
		}
		if (albumId == playerBinder.getCurrentAlbum().getId()) {
			return playerBinder.getCurrentAlbum();
		}
		return null;
	}

	/**
	 * Looks only at the podcaster of the binder's current album, so a podcaster of any other album
	 * gives null.
	 */
	public Podcaster findPodcaster(long podcasterId) {
		if (playerBinder == null || playerBinder.getCurrentAlbum() == null) {
			return null;
		}

		if (playerBinder.getCurrentAlbum().getPodcaster() != null
				&& playerBinder.getCurrentAlbum().getPodcaster().getId() == podcasterId) {
			return playerBinder.getCurrentAlbum().getPodcaster();
		}

		return null;
	}

	public static LannoRixApplication getInstance() {
		return instance;
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isKitKatOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static boolean isMobileDownloadAllowed() {
		// Reads the same "user_setting" key as isMobileDataAllowed, and is false until a setter
		// has stored a value.
		return AppSettings.getPreferences("user_setting").getBoolean(
				"allow_mobile_network_download_and_play", false);
	}

	/**
	 * This setter and setAllowMobileData write the same key, so either one changes what both
	 * getters return.
	 */
	public static void setMobileDownloadAllowed(boolean allow) {
		AppSettings.getPreferences("user_setting")
				.putBoolean("allow_mobile_network_download_and_play", allow).applyChanges();
	}

	public static void setAllowMobileData(boolean allow) {
		AppSettings.getPreferences("user_setting")
				.putBoolean("allow_mobile_network_download_and_play", allow).applyChanges();
	}

	public static boolean isMobileDataAllowed() {
		return AppSettings.getPreferences("user_setting").getBoolean(
				"allow_mobile_network_download_and_play", false);
	}

	/** Tells the user that playback is using the mobile network. */
	public static void showNetworkTip() {
		LannoRixApplication app = getInstance();
		com.lannorix.lib.util.ToastUtils.showToast(app, app.getString(R.string.non_wifi_confirm_content));
	}

	public static void setFavoriteCount(int count) {
		AppSettings.getPreferences("user_setting").putInt("favorite_count", count).applyChanges();
	}

	public static int getFavoriteCount() {
		return AppSettings.getPreferences("user_setting").getInt("favorite_count");
	}

	/** How often the player page has offered its share guide bubble. */
	public static void setSharePromptCount(int count) {
		AppSettings.getPreferences("user_setting").putInt("share_prompt_count", count).applyChanges();
	}

	public static int getSharePromptCount() {
		return AppSettings.getPreferences("user_setting").getInt("share_prompt_count");
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public String getUserKey() {
		// Returns the key only while logged in, so a key left over after logout never leaks out; a
		// logged-out user gets "".
		return loggedIn && !StringUtil.isEmpty(userKey) ? userKey : "";
	}

	public static void setPendingUrl(String url) {
		// Empty or null input is ignored, so the previously stored URL stays in place instead of
		// being cleared.
		if (!StringUtil.isEmpty(url)) {
			pendingUrl = url;
		}
	}

	/**
	 * Static, so the value outlives any single screen and is only replaced by a non-empty
	 * setPendingUrl.
	 */
	private static String pendingUrl = "";
	private String defaultKey = "123";
	private boolean ready = true;

	/**
	 * The 'what' code of the delayed message used by scheduleRefresh and cancelRefresh on
	 * uiHandler.
	 */
	private final int refreshMessageId = 1024;

	// live
	public List<LiveChannel> liveChannels;
	public LiveChannel currentLiveChannel;
	public int requestedLiveChannelId;
	public int liveChannelTotal;
	/** Id of the live channel the live player last loaded (LivePlayerActivity). */
	public int liveChannelId;
	private int currentChannelIndex = 0;

	public String getDefaultKey() {
		return defaultKey;
	}

	public void setCurrentChannelIndex(int value) {
		currentChannelIndex = value;
	}

	public int getCurrentChannelIndex() {
		return currentChannelIndex;
	}

	public LiveChannel getCurrentLiveChannel() {
		// Returns null for a missing or empty list and for an index outside 0..size-1; for
		// example, index 3 with 3 channels gives null.
		if (liveChannels == null || liveChannels.size() == 0) {
			return null;
		}

		if (currentChannelIndex < 0 || currentChannelIndex >= liveChannels.size()) {
			return null;
		}
		return liveChannels.get(currentChannelIndex);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed here rather than in onCreate so that classes from secondary dex files can be
		// loaded by the time onCreate runs.
		android.support.multidex.MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		// enable umeng push
		PushAgent.getInstance(getApplicationContext()).enable(new PushRegisterCallback());
		
		// Push was enabled above in every process; from here on the loop looks up this process's
		// name by pid so that secondary processes can stop early.
		int pid = android.os.Process.myPid();
		String processAppName = "";
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (pid == appProcess.pid) {
				processAppName = appProcess.processName;
				break;
			}
		}
		// A name containing ':' marks a secondary process of this app; it returns before any of
		// the setup below, which leaves memoryCache and errorMessages null there.
		boolean peerProcess = !StringUtil.isEmpty(processAppName) && processAppName.contains(":");
		if(peerProcess){
			return;
		}
		try {
			// Loads the named class ahead of use; if the class is missing, the stack trace is
			// printed and startup continues.
			Class.forName("com.lannorix.lib.api2.b.h");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// init imageloader
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getLargeMemoryClass();
		// A quarter of the app's heap class in megabytes sets the image memory cache size; for
		// example, a 128 MB class gives 32 MB, that is 32 * 1024 * 1024 bytes.
		int memClass = activityManager.getMemoryClass() / 4;
		if (memClass < 0) {
			memClass = 30;
		}

		// The loader keeps one size of each image in memory, names disk files by MD5 and takes the
		// newest queued request first (LIFO), so images the user just scrolled to load before
		// older ones.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
						.memoryCache(new LruMemoryCache(memClass * 1024 * 1024))
						.memoryCacheSize(memClass * 1024 * 1024).writeDebugLogs().build();

		ImageLoader.getInstance().init(config);
		
		// only outside the test server build
		if(!TextUtils.equals("oldChannels", "remoteTestServerRel")){
			L.disableLogging();
		}

		// umeng push
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// Taps on push notifications go to PushClickHandler; incoming messages are handled by the
		// handler set further down.
		mPushAgent.setNotificationClickHandler(new PushClickHandler(this));

		// umeng sdk setup
		com.umeng.analytics.MobclickAgent.b();
		com.umeng.analytics.MobclickAgent.onResume(this);

		// baidu analysis
		StatService.setDebugOn(false);

		// headset
		headsetReceiver = new HeadSetReceive();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetReceiver, filter);

		// timer exit app
		ExitAppScheduleManager.getInstance();
		// getInstance is called first, and then the exit timer saved earlier is restored.
		ExitAppScheduleManager.restoreTimer();

		// Runs before getUserProfile, so the profile below is read after any settings migration.
		ConfigMigrator.migrate();
		// Loads the stored profile, which also sets loggedIn and userKey for this launch.
		getUserProfile();

		// set strict mode policy
		if(TextUtils.equals("oldChannels", "remoteTestServerRel")){
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
			        .detectAll()
			        .penaltyLog()
			        .build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
			        .detectAll()
			        .penaltyLog()
			        .build());	
		}
		
		// The rest of the startup work runs on a separate thread so onCreate can continue.
		new Thread(new AppInitTask(this)).start();

		// init error messages
		final String strings[] = getResources().getStringArray(R.array.error_code);
		// Each entry is "code|message", split at the first '|' only, so a message may contain '|';
		// for example, "404|Not found" maps 404 to "Not found". An entry without '|' leaves pairs
		// with one element and pairs[1] throws.
		errorMessages = new SparseArray<String>(strings.length);
		for (String errorMessage : strings) {
			String pairs[] = errorMessage.split("\\|", 2);
			int code = StringUtil.parseInt(pairs[0]);
			errorMessages.put(code, pairs[1]);
		}

		// image sizes
		ImageSizes.fullWidth = getResources().getDimensionPixelSize(R.dimen.img_size_full);
		// Together with fullWidth above, these copy dimension resources into static pixel sizes,
		// so image requests elsewhere can use them without a Context.
		ImageSizes.smallSize = getResources().getDimensionPixelSize(R.dimen.img_size_one_third);
		ImageSizes.mediumWidth = getResources().getDimensionPixelSize(R.dimen.img_size_one_second);
		ImageSizes.tinySize = getResources().getDimensionPixelSize(R.dimen.img_size_smallest);
		ImageSizes.mediumHeight = getResources().getDimensionPixelSize(R.dimen.img_size_normal);
		ImageSizes.thumbSize = getResources().getDimensionPixelSize(R.dimen.img_size_small);

		// ShareContentCallback is passed to the API client when it is initialised here.
		ApiClientProvider.createClient().init(this, new ShareContentCallback(this));

		// location service
		getApplicationContext();
		try {
			// Any exception during location setup, such as a missing permission, is printed and
			// startup continues without location.
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			LocationUpdateListener locationListener = new LocationUpdateListener(this);
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			// The second argument limits the choice to providers that are enabled; null or ""
			// means none fits, and then no updates are requested.
			String bestProvider = locationManager.getBestProvider(criteria, true);
			if (bestProvider != null && !bestProvider.equals("")) {
				Location location = locationManager.getLastKnownLocation(bestProvider);
				updateLocation(location);
				// The last known fix is stored first so a position is available right away; after
				// that, updates arrive at most every 6000 ms and only after 10 m of movement.
				locationManager.requestLocationUpdates(bestProvider, 6000, 10, locationListener);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// push service
		initPushService();
		
		// Incoming push payloads are handed to PushMessageHandler, separate from the click handler
		// set earlier.
		PushMessageHandler pushMessageHandler = new PushMessageHandler(this);
		PushAgent.getInstance(this).setMessageHandler(pushMessageHandler);

		// pre-load player service
		startService(new Intent(this, NewPlayerService.class));
		// The service is started as well as bound, so it keeps running when the binding goes away;
		// BIND_AUTO_CREATE creates it if it is not yet running.
		bindService(new Intent(this, NewPlayerService.class), playerConnection, BIND_AUTO_CREATE);

		// Catch otherwise uncaught exceptions
		defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The previous handler is saved first so that replacing it does not lose it.
		Thread.setDefaultUncaughtExceptionHandler(appCrashHandler);

		// memory cache setup
		memoryCache = new PlaybackInfo();

		// save position flag
		savePosition = !AppSettings.getPreferences("Default").getBoolean("do_not_save_position",
				false);

	}

	// weixin api
	public synchronized IWXAPI getWxApi() {
		// Synchronized lazy creation, so the app is registered with the WeChat SDK only once even
		// if two threads ask at the same time.
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(this, ShareConfig.WEIXIN_APP_ID, true);
			wxApi.registerApp(ShareConfig.WEIXIN_APP_ID);
			Logger.logJoined(new String[] { "wx", "wx" + ShareConfig.WEIXIN_APP_ID });
		}
		return wxApi;
	}

	/**
	 * A null fix is ignored and the previous lastLocation and stored coordinates stay as they
	 * were.
	 */
	void updateLocation(Location location) {
		if (location != null) {
			lastLocation = location;
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			AppInfoHelper.setLatitude(this, latitude);
			AppInfoHelper.setLongitude(this, longitude);
		}
	}

	public void initPushService() {
		// Despite the name, this requests the home page region through the API client, and
		// HomePageRegionCallback handles the reply.
		ApiClientProvider.createClient().loadHomePageRegion(this, new HomePageRegionCallback(this));
	}

	// reports the kind of a received push message
	static void trackPushReceived(Context context, Map map) {
		// Picks an analytics label from "type", and for "message" and "update" also from "nav" or
		// "up_obj"; an unmatched type or sub-key leaves "none". Some labels are written as Unicode
		// escapes and are recorded as they are.
		String label = "none";
		String type = (String) map.get("type");
		if ("track".equals(type)) {
			label = "Push_Event_Content";
		} else if ("album".equals(type)) {
			label = "Push_Download_Album_Updated";
		} else if ("topic".equals(type)) {
			label = "Push_Topic_Updated";
		} else if ("message".equals(type)) {
			String nav = (String) map.get("nav");
			if ("system".equals(nav)) {
				label = "Push_System_Message";
			} else if ("reply".equals(nav)) {
				label = "Push_Message_Reply_To_Me";
			} else if ("pod_reply".equals(nav)) {
				label = "Push_Message_Reply_From_Podcaster";
			}
		} else if ("url".equals(type)) {
			label = "Push_Jump_Link";
		} else if ("update".equals(type)) {
			String updateObject = (String) map.get("up_obj");
			if ("sub_album".equals(updateObject)) {
				label = "\u8ba2\u9605\u4e13\u8f91\u66f4\u65b0";
			} else if ("down_album".equals(updateObject)) {
				label = "\u4e0b\u8f7d\u4e13\u8f91\u66f4\u65b0";
			} else if ("follow_podcaster".equals(updateObject)) {
				label = "\u5173\u6ce8\u4e3b\u64ad\u66f4\u65b0";
			}
		} else if ("podcaster".equals(type)) {
			label = "\u4e3b\u64ad\u66f4\u65b0";
		} else if ("launch".equals(type)) {
			label = "\u7cfb\u7edf\u6d88\u606f";
		}
		StatHelper.recordEventParam(context, StatHelper.PageEvent.Push, "Receive", "Type", label);
	}

	// opens the main screen with the push payload as extras
	void openPushTarget(Context context, Map map) {
		// The payload becomes extras on a MainActivity intent: "fromPush" and "pushType" are set
		// in every case, and the other extras depend on the type. "openfm" and unknown types carry
		// only those two.
		String type = (String) map.get("type");
		Intent intent = new Intent(context, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("fromPush", true);
		bundle.putString("pushType", type);
		if ("track".equals(type)) {
			bundle.putInt("album_id", StringUtil.toInt(map.get("album_id")));
			bundle.putInt("track_id", StringUtil.toInt(map.get("track_id")));
		} else if ("album".equals(type)) {
			bundle.putInt("album_id", StringUtil.toInt(map.get("album_id")));
			bundle.putString("extra_last_download", (String) map.get("last_download_at"));
		} else if ("topic".equals(type)) {
			bundle.putInt("topic_id", StringUtil.toInt(map.get("topic_id")));
			bundle.putString("topic_title", (String) map.get("topic_title"));
		} else if ("message".equals(type)) {
			bundle.putString("nav", (String) map.get("nav"));
		} else if ("url".equals(type)) {
			bundle.putString("url_url", (String) map.get("url_url"));
			bundle.putString("url_title", (String) map.get("url_title"));
		} else if ("update".equals(type)) {
			bundle.putString("up_obj", (String) map.get("up_obj"));
		} else if ("podcaster".equals(type)) {
			bundle.putInt("podcaster_id", StringUtil.toInt(map.get("podcaster_id")));
		} else if ("launch".equals(type)) {
			bundle.putString("system_message", "system_message");
		} else if ("openfm".equals(type)) {
			// no extras, the app is just opened
		}
		// startActivity is called on the application rather than an Activity, and Android needs
		// NEW_TASK to start an activity from such a context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * When push registration succeeds, the registration id is sent to the server along with the
	 * current user key, which is "" while logged out.
	 */
	static final class PushRegisterCallback implements IUmengRegisterCallback {
		@Override
		public void onRegistered(String registrationId) {
			ApiClientProvider.getClient().registerPushToken(getInstance(),
					LannoRixApplication.getInstance().getUserKey(), registrationId,
					new NoopCallback(this));
		}

	}

	@Override
	public void onLowMemory() {
		// Besides pausing analytics, low memory drops the four cached bitmaps but keeps their
		// keys, so the matching getters then return null until the images are put again.
		com.umeng.analytics.MobclickAgent.onPause(this);
		super.onLowMemory();

		if (memoryCache != null) {

			memoryCache.qrCode = null;
			memoryCache.cover = null;
			memoryCache.shareImage = null;
			memoryCache.blurredCover = null;
		}

		// The image loader's in-memory bitmaps are dropped too; its disk cache is left untouched.
		ImageLoader.getInstance().getMemoryCache().clear();
	}

	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	/**
	 * Counts a network that is still connecting as available, not only one that is fully
	 * connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * Result: 0 for no network or a type other than mobile and wifi, 1 for wifi, and for mobile 3
	 * when the extra info is empty or equals "cmnet" ignoring case (for example "CMNET" gives 3),
	 * and 2 for any other extra info.
	 */
	public int getNetworkType() {
		int networkId = 0;
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			int type = info.getType();
			if (type == ConnectivityManager.TYPE_MOBILE) {
				final String extra = info.getExtraInfo();
				if (!StringUtil.isEmpty(extra)) {
					networkId = extra.toLowerCase().equals("cmnet") ? 3 : 2;
				} else {
					networkId = 3;
				}
			} else if (type == ConnectivityManager.TYPE_WIFI) {
				networkId = 1;

			}
		}
		return networkId;
	}

	public boolean isSuspended() {
		return suspended;
	}

	/**
	 * Sets resumeRequested to the same value, so suspending also marks a resume as pending and
	 * unsuspending clears it.
	 */
	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
		this.resumeRequested = suspended;
	}

	public boolean isResumeRequested() {
		return resumeRequested;
	}

	public void setResumeRequested(boolean newConnection) {
		this.resumeRequested = newConnection;
	}

	/**
	 * Removes every pending refresh message, including any queued by repeated scheduleRefresh
	 * calls.
	 */
	public void cancelRefresh() {
		uiHandler.removeMessages(refreshMessageId);
	}

	/**
	 * Each call queues another message 5000 ms ahead without removing earlier ones, so two calls
	 * lead to two refreshes unless cancelRefresh runs first.
	 */
	public void scheduleRefresh() {
		uiHandler.sendEmptyMessageDelayed(refreshMessageId, 5000L);
	}

	public void setPlayerDelegate(PlayerEngine playerDelegate) {
		this.playerDelegate = playerDelegate;
	}

	/**
	 * Created lazily and then reused, so callers can keep the same proxy across engine changes
	 * made with setPlayerDelegate.
	 */
	public PlayerEngine getPlayerControl() {
		if (playerControl == null) {
			playerControl = new PlayerControlProxy();
		}
		return playerControl;
	}

	public void setCurrentTrack(Track track) {
		currentTrack = track;
	}

	public Track getCurrentTrack() {
		return currentTrack;
	}

	public void setCurrentAlbum(Album album) {
		currentAlbum = album;
	}

	public Album getCurrentAlbum() {
		return currentAlbum;
	}

	/**
	 * Null is ignored. The list allows duplicates, so a callback added twice gets each event
	 * twice, and one removePlayerListener call removes only one copy.
	 */
	public void addPlayerListener(PlayerCallback cb) {
		if (cb != null) {
			listeners.add(cb);
		}
	}

	public void removePlayerListener(PlayerCallback cb) {
		if (cb != null) {
			listeners.remove(cb);
		}
	}

	/**
	 * PlayerService hands every engine event to this listener, which passes it on to each listener
	 * added with addPlayerListener. Null before the application is created.
	 */
	public static PlayerCallback getDefaultPlayerListener() {
		return instance == null ? null : instance.defaultPlayerListener;
	}

	private final PlayerCallback defaultPlayerListener = new PlayerCallback() {
		@Override public void onTrackStarted(Track track) { for (PlayerCallback cb : listeners) cb.onTrackStarted(track); }
		@Override public void onTrackSwitched(Track from, Track to) { for (PlayerCallback cb : listeners) cb.onTrackSwitched(from, to); }
		@Override public void onEdgeReached(Edge edge) { for (PlayerCallback cb : listeners) cb.onEdgeReached(edge); }
		@Override public void onProgress(Track track, int seconds) { for (PlayerCallback cb : listeners) cb.onProgress(track, seconds); }
		@Override public void onBufferingUpdate(Track track, int percent) { for (PlayerCallback cb : listeners) cb.onBufferingUpdate(track, percent); }
		@Override public void onTrackStopped(Track track) { for (PlayerCallback cb : listeners) cb.onTrackStopped(track); }
		@Override public void onTrackPaused(Track track) { for (PlayerCallback cb : listeners) cb.onTrackPaused(track); }
		@Override public void onTrackCompleted(Track track) { for (PlayerCallback cb : listeners) cb.onTrackCompleted(track); }
		@Override public void onPlaybackError(Track track, int what, int extra) { for (PlayerCallback cb : listeners) cb.onPlaybackError(track, what, extra); }
		@Override public void onTrackPrepared(Track track) { for (PlayerCallback cb : listeners) cb.onTrackPrepared(track); }
		@Override public void onPlaylistEmpty() { for (PlayerCallback cb : listeners) cb.onPlaylistEmpty(); }
		@Override public void onAlbumChanged(Track track, Album album) { for (PlayerCallback cb : listeners) cb.onAlbumChanged(track, album); }
		@Override public void onPreparing() { for (PlayerCallback cb : listeners) cb.onPreparing(); }

		@Override
		public boolean canPlay() {
			// Every listener is asked, but none can refuse: the floating window and the podcaster
			// page answer false only while they refresh, and their own play buttons rely on the
			// engine starting.
			for (PlayerCallback cb : listeners) cb.canPlay();
			return true;
		}
	};

	/**
	 * With an engine attached, every call is passed on to it. Without one, queries return null,
	 * false or 0, seeks and pauses do nothing, and play, previous and next are sent to
	 * PlayerService as intents. stop always goes through the service, even when an engine is
	 * attached.
	 */
	private final class PlayerControlProxy implements PlayerEngine {
		@Override
		public PlayQueue getPlaylist() {
			return playerDelegate != null ? playerDelegate.getPlaylist() : null;
		}

		@Override
		public boolean isPreparing() {
			return playerDelegate == null ? false : playerDelegate.isPreparing();
		}

		@Override
		public boolean isPlaying() {
			return playerDelegate == null ? false : playerDelegate.isPlaying();
		}

		@Override
		public void setPlaylist(PlayQueue playlist) {
			// The queue is remembered before the null check, so a queue set while no engine is
			// attached is not lost.
			lastPlayerState = playlist;
			if (playerDelegate != null) {
				playerDelegate.setPlaylist(playlist);
			}
		}

		@Override
		public void pause() {
			if (playerDelegate != null) {
				playerDelegate.pause();
			}
		}

		@Override
		public void resume() {
			// Before resuming, syncPlayerState gives the remembered queue to an engine that has
			// none; without an engine, the play action is sent to the service instead.
			if (playerDelegate != null) {
				syncPlayerState();
				playerDelegate.resume();
			} else {
				sendPlayerAction("action_play");
			}
		}

		@Override
		public void playPrevious() {
			if (playerDelegate != null) {
				syncPlayerState();
				playerDelegate.playPrevious();
			} else {
				sendPlayerAction("action_prev");
			}
		}

		@Override
		public void playNext() {
			if (playerDelegate != null) {
				syncPlayerState();
				playerDelegate.playNext();
			} else {
				sendPlayerAction("com.lannorix.fm_NEXT");
			}
		}

		@Override
		@Deprecated
		public void setCallback(PlayerCallback callback) {
		}

		@Override
		public void stop() {
			// Sent as an intent even when an engine is attached, so stopping goes through
			// PlayerService.
			sendPlayerAction("action_stop");
		}

		private void sendPlayerAction(String action) {
			Intent intent = new Intent(LannoRixApplication.this, PlayerService.class);
			intent.setAction(action);
			startService(intent);
		}

		/**
		 * Fills in the queue only when the engine has none, so it never replaces a playlist the
		 * engine already has.
		 */
		private void syncPlayerState() {
			if (playerDelegate != null && playerDelegate.getPlaylist() == null
					&& lastPlayerState != null) {
				playerDelegate.setPlaylist(lastPlayerState);
			}
		}

		@Override
		public void fastForward(int second) {
			if (playerDelegate != null) {
				playerDelegate.fastForward(second);
			}
		}

		@Override
		public void rewind(int second) {
			if (playerDelegate != null) {
				playerDelegate.rewind(second);
			}
		}

		@Override
		public void seekTo(int second) {
			if (playerDelegate != null) {
				playerDelegate.seekTo(second);
			}
		}

		@Override
		public int getPositionSeconds() {
			return playerDelegate != null ? playerDelegate.getPositionSeconds() : 0;
		}

		@Override
		public void setResumeSeconds(int seconds) {
			if (playerDelegate != null) {
				playerDelegate.setResumeSeconds(seconds);
			}
		}

		@Override
		public boolean hasPlayer() {
			return playerDelegate != null ? playerDelegate.hasPlayer() : false;
		}

		@Override
		public int getDurationSeconds() {
			return playerDelegate != null ? playerDelegate.getDurationSeconds() : 0;
		}

		@Override
		public boolean isLocalSource() {
			return playerDelegate != null ? playerDelegate.isLocalSource() : false;
		}

		@Override
		public boolean isSpecialAlbum() {
			return playerDelegate != null ? playerDelegate.isSpecialAlbum() : false;
		}

		@Override
		public int getCurrentIndex() {
			return playerDelegate == null ? 0 : playerDelegate.getCurrentIndex();
		}

		@Override
		public void setContext(Context context) {
			// Unlike the other methods, this calls the engine without a null check, so it must
			// only be called after setPlayerDelegate.
			playerDelegate.setContext(context);
		}
	}

	public String getVersionName() {
		String version = "";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// String.valueOf turns a null versionName into "null"; a lookup failure leaves "".
			version = String.valueOf(pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		return version;
	}

	/**
	 * With null info the login state stays as it was, but the push token is still registered with
	 * the current key.
	 */
	public void onUserLogin(Context context, UserInfo info) {
		if (info != null) {
			userKey = info.getUser_key();
			loggedIn = true;
			// save preferences
			String openPlatform = TextUtils.isEmpty(info.getOpen_platform()) ? "dt" : info
					.getOpen_platform();
			// An empty open platform is stored as "dt". The user key is stored under "user.token",
			// which getUserProfile reads back both as the nickname and as the login key.
			PreferenceStore prefStore = AppSettings.getPreferences("user_info");
			prefStore.putString("open.plateform", openPlatform);
			prefStore.putString("user.token", info.getUser_key());
			prefStore.applyChanges();

			StatisticsTracker.getInstance(this).setUserKey(userKey);
			// Clearing the profile makes getUserProfile rebuild it from the values just written,
			// which sets loggedIn and userKey from the store again.
			userProfile = null;
			getUserProfile();

		}

		// Registers the device's push id with the current user key so the server can link them;
		// there is no callback, so the result is not seen here.
		ApiClientProvider.getClient().registerPushToken(LannoRixApplication.getInstance(),
				LannoRixApplication.getInstance().getUserKey(), UmengRegistrar.getRegistrationId(context),
				(ApiCallback) null);
	}

	/**
	 * Clears the login fields and resets the like, subscribed and followed flags on the selected
	 * track and on the current playlist's track, album and podcaster, so screens stop showing the
	 * old user's marks.
	 */
	public void onUserLogout() {
		userKey = "";
		loggedIn = false;
		userProfile = null;
		LannoRixApplication.loggedOutFlag = false;

		// reset user favorite album
		if (LannoRixApplication.getInstance() != null
				&& LannoRixApplication.getInstance().getSelectedTrack() != null) {
			LannoRixApplication.getInstance().getSelectedTrack().setLike(false);
		}
		if (LannoRixApplication.getInstance().getPlayerControl() != null
				&& LannoRixApplication.getInstance().getPlayerControl().getPlaylist() != null) {
			if(LannoRixApplication.getInstance()
					.getPlayerControl().getPlaylist().getCurrentTrack() != null){
				LannoRixApplication.getInstance().getPlayerControl().getPlaylist()
				.getCurrentTrack().setLike(false);				
			}
			if(LannoRixApplication.getInstance().getPlayerControl().getPlaylist().getAlbum() != null){
				LannoRixApplication.getInstance().getPlayerControl().getPlaylist().getAlbum()
				.setSubscribed(false);

				if (LannoRixApplication.getInstance().getPlayerControl().getPlaylist().getAlbum()
						.getPodcaster() != null) {
					LannoRixApplication.getInstance().getPlayerControl().getPlaylist().getAlbum()
							.getPodcaster().setFollowed(false);
				}
			}
		}

		StatisticsTracker.getInstance(this).setUserKey("");
		// Wiping "user_info" means the next getUserProfile finds no token and reports logged out.
		AppSettings.getPreferences("user_info").clearAll();
	}

	/**
	 * Built once from "user_info" and cached in a static until login or logout sets it to null.
	 * Login state comes from the "user.token" value: if it is non-empty the user counts as logged
	 * in and that value becomes userKey.
	 */
	public UserProfile getUserProfile() {
		if (userProfile == null) {
			userProfile = new UserProfile();
			PreferenceStore prefStore = AppSettings.getPreferences("user_info");
			userProfile.setUserId(prefStore.getInt("user.uid"));
			userProfile.setToken(prefStore.getString("user.token", null));
			userProfile.setImage(prefStore.getString("user.image", null));
			userProfile.setUsername(prefStore.getString("user.account", null));
			userProfile.setNickname(prefStore.getString("user.token", null));
			userProfile.setUsername(prefStore.getString("user.username", null));
			userProfile.setSex(prefStore.getString("user.sex", null));
			userProfile.setMobile(prefStore.getString("user.moblie", null));
			userProfile.setQq(prefStore.getString("user.qq", null));
			if (!StringUtil.isEmpty(userProfile.getNickname())) {
				loggedIn = true;
				userKey = userProfile.getNickname();
			} else {
				loggedIn = false;
			}
		}

		return userProfile;
	}

	public String getSessionName() {
		return sessionName;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public String getErrorMessage(int errorCode) {
		// Unknown codes give "" rather than null.
		return errorMessages.get(errorCode, "");
	}

	public static void doNothing() {
	}

	/**
	 * DelayedInitHandler receives the refresh messages queued by scheduleRefresh.
	 */
	private Handler uiHandler = new DelayedInitHandler(this);

	public Bitmap getCoverBitmap() {
		return coverBitmap;
	}

	public void setCoverBitmap(Bitmap coverBitmap) {
		this.coverBitmap = coverBitmap;
	}

	private long pendingPosition = 0L;

	/**
	 * This connection is passed to bindService in onCreate.
	 */
	public ServiceConnection playerConnection = new PlayerServiceConnection(this);

	private int pendingCount = 0;
	private int retryCount = 0;

	// Customized crash handler
	private Thread.UncaughtExceptionHandler appCrashHandler = new CrashHandler(this);

	/**
	 * Starts true and is overwritten in onCreate from the inverted "do_not_save_position" flag.
	 */
	private boolean savePosition = true;

	// memory cache
	private PlaybackInfo memoryCache;

	public boolean isSavePosition() {
		return savePosition;
	}

	/**
	 * The setting is stored inverted as "do_not_save_position"; turning saving off also resets the
	 * binder's history when a binder is present.
	 */
	public void setSavePosition(boolean savePosition) {
		AppSettings.getInstance();
		AppSettings.getDefaultPrefs()
				.putBoolean("do_not_save_position", !savePosition).applyChanges();
		this.savePosition = savePosition;

		if (!savePosition && playerBinder != null) {
			playerBinder.resetHistory();
		}
	}

	public void scheduleDelayedCheck() {
		// new Handler() uses the calling thread's Looper, so this must be called from a thread
		// that has one; 30 * 60 * 1000 = 1,800,000 ms, that is 30 minutes.
		Handler handler = new Handler();
		handler.postDelayed(new DegradeFlagResetTask(this), 30 * 60 * 1000);
	}

	/**
	 * Each cache slot holds one key and one value, and a new put replaces both. memoryCache is
	 * created at the end of onCreate in the main process, so these methods throw if used before
	 * then or in a secondary process.
	 */
	public void putCachedCover(String title, Bitmap cover) {
		memoryCache.title = title;
		memoryCache.cover = cover;
	}

	public Bitmap getCachedCover(String title) {
		// Returns a hit only when the title equals the stored one; a null title or a different
		// title gives null.
		return (title != null && title.equals(memoryCache.title)) ? memoryCache.cover : null;
	}

	public void putCachedThumb(String trackName, Bitmap image) {
		memoryCache.trackName = trackName;
		memoryCache.blurredCover = image;
	}

	public Bitmap getCachedThumb(String trackName) {
		// Same rule as above, keyed by track name; after onLowMemory the name may still match
		// while the bitmap is null, and then null is returned.
		return (trackName != null && trackName.equals(memoryCache.trackName) && memoryCache.blurredCover != null) ? memoryCache.blurredCover
				: null;
	}

	public void putCachedAvatar(String description, Bitmap image) {
		memoryCache.description = description;
		memoryCache.shareImage = image;
	}

	public Bitmap getCachedAvatar(String description) {
		return (description != null && description.equals(memoryCache.description) && memoryCache.shareImage != null) ? memoryCache.shareImage
				: null;
	}

	public void putCachedBanner(String shareText, Bitmap image) {
		memoryCache.shareText = shareText;
		memoryCache.qrCode = image;
	}

	public Bitmap getCachedBanner(String shareText) {
		return (shareText != null && shareText.equals(memoryCache.shareText)) ? memoryCache.qrCode
				: null;
	}

	public void setPodcasterCache(long albumId, Podcaster podcaster) {
		// The related-album list belongs to the stored album id, so switching to another album
		// drops it; otherwise getAlbumList could return a different album's list.
		if (memoryCache.albumId != albumId) {
			memoryCache.relatedAlbums = null;
		}
		memoryCache.albumId = albumId;
		memoryCache.podcaster = podcaster;
	}

	public void clearUserComments() {
		memoryCache.comments = null;
	}

	public void putUserComments(long trackId, ResultList<UserComment> comments) {
		memoryCache.trackId = trackId;
		memoryCache.comments = comments;
	}

	public ResultList<UserComment> getUserComments(long trackId) {
		// Keyed by track id alone: comments stored for one track are returned only for that id,
		// and clearUserComments removes them while keeping the id.
		return trackId == memoryCache.trackId ? memoryCache.comments : null;
	}

	public void putAlbumList(long albumId, ArrayList<Album> values) {
		memoryCache.albumId = albumId;
		memoryCache.relatedAlbums = values;
	}

	public ArrayList<Album> getAlbumList(long albumId) {
		// Shares albumId with setPodcasterCache, so storing a podcaster for another album also
		// makes this return null until a new list is put.
		return albumId == memoryCache.albumId ? memoryCache.relatedAlbums : null;
	}

	public Bitmap getDefaultCover() {
		return defaultCover;
	}

	public void setDefaultCover(Bitmap defaultCover) {
		this.defaultCover = defaultCover;
	}

}
