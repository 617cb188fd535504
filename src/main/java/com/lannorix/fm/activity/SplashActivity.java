/*
 * Launch screen that starts analytics and push, asks the server for a splash ad, then moves on to
 * the welcome step, an upgrade screen or the main screen. onCreate posts SplashWelcomeRunnable
 * after DELAY_NONE. An ad, cached by handleAdResponse and shown by showCachedAd, can instead start
 * a skip countdown that calls goNext when it reaches zero. goNext, navigateToMain and
 * onActivityResult share the navigated flag so the main or upgrade screen is launched once.
 * stepTaken, skipRequested and countdownLeft let onResume restart whichever timer onStop
 * cancelled, and every delayed step posted here goes on delayHandler.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.cache.PreferenceStore;
import com.lannorix.fm.business.share.ShareConfig;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiClient;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.util.AppInfoHelper;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.util.PlayerHelper;
import com.lannorix.statistics.StatisticsAgent;
import com.eguan.monitor.EguanMonitorAgent;
import com.google.gson.Gson;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends BaseActivity {

	private static String eguanAppKey = "YOUR_EGUAN_APP_KEY";

	/**
	 * Milliseconds before the welcome step when no ad countdown has taken over; used both at
	 * creation and when onResume reposts the step.
	 */
	private static final int DELAY_NONE = 1500;

	PreferenceStore preferences;
	/**
	 * Becomes true once an ad countdown starts; onResume then resumes the countdown from
	 * countdownLeft instead of reposting the welcome step.
	 */
	boolean skipRequested = false;

	private Handler handler = new Handler();
	private View splashView;
	private RelativeLayout partnerLayout;
	
	/** 默认广告视图 */
	ImageView defaultImage;
	ImageView partnerLogo;
	private View copyrightText;
	/** 跳过广告按钮 */
	TextView skipAdButton;

	//当前网络连接管理者
	private ConnectivityManager cm;
	//网络信息
	private NetworkInfo networkInfo;
	private AppSettings settings;
	/** 广告信息 */
	AdInfo adInfo;

	/**  延迟处理者 */
	Handler delayHandler = new Handler();

	/** 标记 是否已跳至下一个Activity */
	AtomicBoolean navigated = new AtomicBoolean(false);

	/** 跳过按钮倒计时，每秒刷新一次，归零后进入下一步 */
	static void showSkipCountdown(SplashActivity activity, int seconds) {
		// countdownLeft is stored first, so a stop and resume picks up from this value. For
		// seconds 3 the button shows the skip label with 3 and a SplashCountdownRunnable is posted
		// one second later; for 0 the activity moves on through goNext unless it is paused, and
		// after a stop onResume can call this again with 0.
		activity.countdownLeft = seconds;
		activity.skipAdButton.setVisibility(View.VISIBLE);
		if (seconds <= 0) {
			if (!activity.isInBackground()) {
				activity.goNext();
			}
		} else {
			activity.skipAdButton.setText("跳过 " + seconds);
			activity.delayHandler.postDelayed(new SplashCountdownRunnable(activity, seconds), 1000L);
		}
	}

	/** 缓存服务器返回的开屏广告 */
	static void handleAdResponse(SplashActivity activity, ApiResponse response) {
		// Only a response with code 0 touches the cache. A valid ad with at least one image stores
		// its JSON, its first image URL and the save time. A missing ad or an empty image list
		// clears the stored ad to an empty string, and an ad that fails isValid(1) leaves the
		// earlier cache in place.
		if (response != null && response.getCode() == 0) {
			AdInfo info = (AdInfo) response.getData();
			if (info != null && !DisplayUtil.isListEmpty(info.getImage_paths())) {
				if (info.isValid(1)) {
					List<String> imagePaths = info.getImage_paths();
					if (imagePaths != null && !imagePaths.isEmpty()) {
						String firstImageUrl = imagePaths.get(0);
						info.setFirstImageUrl(firstImageUrl);
						long currentTimeMillis = System.currentTimeMillis();
						try {
							// Relies on preferences having been assigned in onCreate; an exception
							// while writing is printed and otherwise ignored.
							activity.preferences.putString("splashAd", new Gson().toJson(info));
							activity.preferences.putString("mNetSplashImageUrl", firstImageUrl);
							activity.preferences.putLong("saveTime", currentTimeMillis).applyChanges();
							Logger.logJoined(new String[]{"splashAdGet", Logger.getTimestamp()});
							Logger.logJoined("splashAdGet", info.getStarted_at(), info.getEnded_at());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				activity.preferences.putString("splashAd", "").applyChanges();
			}
		}
	}

	/** 显示广告倒计时，广告可点击 */
	void startCountdown(int seconds) {
		// An ad that arrives after the welcome/main step was taken is not shown.
		if (stepTaken) {
			return;
		}
		// Marks the countdown as the active timer for onResume, then drops the pending welcome
		// step so that only the countdown leads to goNext.
		markSkipRequested(this);
		delayHandler.removeCallbacksAndMessages(null);
		showSkipCountdown(this, seconds);
	}

	void hideDefaultImage() {
		defaultImage.setVisibility(View.GONE);
	}

	boolean isInBackground() {
		return paused;
	}

	/**
	 * Set in onPause and cleared in onResume; while it is true, a countdown that reaches zero does
	 * not navigate.
	 */
	private boolean paused;

	/** Set in onStop; the pending next step is posted again in onResume. */
	private boolean stopped;

	/** Seconds last shown by the skip countdown. */
	int countdownLeft;

	/** Set once SplashWelcomeRunnable has run; a later ad is no longer shown. */
	boolean stepTaken;

	/**
	 * Only onStop sets stopped, so a pause alone leaves pending callbacks untouched. After a stop,
	 * the timer that onStop cleared is reposted unless navigation already happened or the welcome
	 * step already ran.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		if (stopped) {
			stopped = false;
			if (!navigated.get() && !stepTaken) {
				delayHandler.removeCallbacksAndMessages(null);
				if (skipRequested) {
					showSkipCountdown(this, countdownLeft);
				} else {
					delayHandler.postDelayed(new SplashWelcomeRunnable(this), DELAY_NONE);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	/**
	 * Always returns true; only the flag change matters.
	 */
	static boolean markSkipRequested(SplashActivity activity) {
		activity.skipRequested = true;
		return true;
	}

	/** 显示已缓存的有效广告；没有则由已排好的下一步（SplashWelcomeRunnable）继续 */
	static void showCachedAd(SplashActivity activity) {
		if (activity.stepTaken) {
			return;
		}
		// Reads the JSON cached by handleAdResponse; an empty string, which is written when the
		// server had no ad, skips parsing. If parsing fails the error is printed and adInfo keeps
		// its previous value.
		String adJson = activity.preferences.getString("splashAd", "");
		if (!TextUtils.isEmpty(adJson)) {
			try {
				activity.adInfo = new Gson().fromJson(adJson, AdInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The cached ad is checked again here and shown only if it still passes isValid(1) and has
		// a first image URL; otherwise nothing is displayed.
		if (activity.adInfo != null && activity.adInfo.isValid(1) && !TextUtils.isEmpty(activity.adInfo.getFirstImageUrl())) {
			ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
			ImageLoader.displayImage(activity.adInfo.getFirstImageUrl(), activity.defaultImage, options, new SplashImageLoadListener(activity));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// When the activity is not the root of its task it finishes at once, and none of the
			// setup or navigation below runs.
			if(!isTaskRoot()){
                finish();
                return;
            }
            //初始化eguan监测
            EguanMonitorAgent.getInstance().initEguan(this.getApplicationContext(), eguanAppKey, AppInfoHelper.getChannel(this));
            //初始化统计
            StatisticsAgent.getInstance(LannoRixApplication.getInstance()).setUserId(LannoRixApplication.getInstance().getUserProfile().getUserId());
            StatHelper.logPlayEvent("launcherAPP", LannoRixApplication.getInstance());
            settings = AppSettings.getInstance();
			// 注册友盟消息推送
			PushAgent myPushAgent = PushAgent.getInstance(this.getApplicationContext());
			// Registration results arrive in SplashPushRegisterCallback, which sends the id to the
			// server; the id read just below is also sent once right away.
			myPushAgent.enable(new SplashPushRegisterCallback());
			myPushAgent.setDebugMode(true);
			myPushAgent.setDisplayNotificationNumber(3);
			String myDeviceToken = UmengRegistrar.getRegistrationId(this);
			LannoRixApplication.getInstance();
			ApiClientProvider.createClient().registerPushToken(LannoRixApplication.getInstance(), LannoRixApplication.getInstance().getUserKey(), myDeviceToken, null);
			Logger.logJoined(new String[]{"splashAskAd", Logger.getTimestamp()});

			ApiClient apiClient = ApiClient.getInstance();
			apiClient.showFlag=false;
			LannoRixApplication.getInstance().scheduleDelayedCheck();

			// Persists the showFlag just set; DegradeFlagResetTask clears the stored flag again after 30 minutes.
			SharedPreferences shared = getSharedPreferences("degrade", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = shared.edit();
			edit.putBoolean("showFlag",apiClient.showFlag);
			edit.commit();

			ApiClientProvider.createClient().getAdInfo(this.getApplicationContext(), 1, AppInfoHelper.getChannel(getApplicationContext()), new SplashDataCallback(this));
			Logger.logJoined(new String[]{"splashonCreate", Logger.getTimestamp()});
			setContentView(R.layout.activity_splash);
			String appChannel = AppInfoHelper.getChannel(this);
			com.umeng.analytics.MobclickAgent.startWithConfigure(new com.umeng.analytics.MobclickAgent.UMAnalyticsConfig(this,
					ShareConfig.SHARE_APP_KEY,
					appChannel));
			splashView = findViewById(R.id.splash_view);
			defaultImage = (ImageView) findViewById(R.id.lannorix_default_image);
			partnerLogo = (ImageView) findViewById(R.id.partner_logo);
			copyrightText = findViewById(R.id.copyright_text);
			skipAdButton = (TextView) findViewById(R.id.tv_splash_skip_ad);
			partnerLayout = (RelativeLayout) findViewById(R.id.partner_layout);
			partnerLayout.setVisibility(View.GONE);
			AppSettings.getInstance();
			AppSettings.getDefaultPrefs().putBoolean("has_exited_by_user", false).applyChanges();
			
			splashView.setOnClickListener(new SplashAdClickListener(this));
			skipAdButton.setOnClickListener(new SplashSkipClickListener(this));
			
			cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// Network state is read only once here; navigateToMain uses this snapshot, not the
			// state at the moment of navigation.
			networkInfo = cm.getActiveNetworkInfo();
			
			// The "welcom" store holds the splash ad keys that handleAdResponse writes and
			// showCachedAd reads.
			preferences = AppSettings.getPreferences("welcom");
			
			PlayerHelper.init();
			Logger.logJoined(new String[]{"baidustatisticAPPKey", ShareConfig.BAIDU_STAT_APP_KEY});
			//百度统计
			StatService.setAppKey(ShareConfig.BAIDU_STAT_APP_KEY);
			StatService.setAppChannel(getApplicationContext(), appChannel, true);
			StatService.setSessionTimeOut(60);
			StatService.setOn(getApplicationContext(), 1);
			//设置日志发送策略为 间隔一段时间进行发送 此处设置为10秒
			StatService.setLogSenderDelayed(10);
			AppSettings.getInstance().initialize();
			
			ApiClientProvider.createClient().syncConfig(this.getApplicationContext());
			Logger.logJoined(new String[]{"isDebugAPP","" + TextUtils.equals("oldChannels", "remoteTestServerRel")});
			// The welcome step is posted last, after DELAY_NONE, and runs unless a countdown or
			// onStop clears delayHandler first.
			delayHandler.postDelayed(new SplashWelcomeRunnable(this), DELAY_NONE);
		}catch (Exception e){
		}
	}


	/**
	 * 友盟消息推送 注册回调 向服务器提交推送设备码
	 */
	static final class SplashPushRegisterCallback implements IUmengRegisterCallback {
		/**
		 * Each registration id reported by the push agent is bound to the current user key on the
		 * server, and SplashPushBindCallback handles the reply.
		 */
		@Override
		public final void onRegistered(String registrationId) {
			// 向服务器绑定推送设备码
			LannoRixApplication.getInstance();
			ApiClientProvider.createClient().registerPushToken(LannoRixApplication.getInstance(),
					LannoRixApplication.getInstance().getUserKey(), 
					registrationId, new SplashPushBindCallback(this));
        }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Drops the ad bitmap and pending countdown or welcome callbacks, so nothing navigates
		// while stopped. The splash stops again after a return from the welcome or upgrade screen.
		defaultImage.setImageBitmap(null);
		defaultImage.setImageDrawable(null);
		delayHandler.removeCallbacksAndMessages(null);
		stopped = true;
		System.gc();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both down and up events of the back key are consumed, so the back key cannot close the
		// splash screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This request code continues through goNext. Any other code (the upgrade screen's
		// 20141014) goes straight to the main screen.
		if (requestCode == 20161014) {
			
			goNext();
		} else {
			// goNext set navigated before it started the upgrade screen, so the flag is reset
			// here; otherwise navigateToMain would find it set and do nothing.
			navigated.set(false);
			navigateToMain();
		}
	}
	
	/**
	 * navigated is shared with goNext: whichever sets it first wins and later calls are ignored.
	 * With a network available, or with no user logged in, fromGuide is added; offline with a user
	 * logged in, switchTab is added instead.
	 */
	void navigateToMain(){
		/** 跳转到主界面，只执行一次 */
		if (!navigated.getAndSet(true)) {
			Intent refresh = new Intent(this, MainActivity.class);
			refresh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if ((networkInfo != null && networkInfo.isAvailable()) || !LannoRixApplication.getInstance().isLoggedIn()) {
				refresh.putExtra("fromGuide", true);
			} else {
				refresh.putExtra("switchTab", true);
			}
			startActivity(refresh);
			finish();
		}
	}
	/**
	 * The welcome step comes first (an ad's end or skip reaches it here). A leftover download
	 * database then routes to TransferAndUpgradeActivity instead of the main screen; the splash
	 * stays below it until its result comes back in onActivityResult.
	 */
	final void goNext() {
		// Before the welcome step has run, the pending delayed copy is cancelled and the step is
		// run synchronously, so it does not also run later from the queue.
		if (!stepTaken) {
			delayHandler.removeCallbacksAndMessages(null);
			new SplashWelcomeRunnable(this).run();
			return;
		}
		// The file name is appended without a separator, so the download directory string must end
		// with one for the path to point inside it.
		File file = new File(AppSettings.getDownloadDir() + "duotinfm_download.db");
		if (file.exists() && file.isFile()) {
			Intent intent = new Intent(this, TransferAndUpgradeActivity.class);
			// navigated is set before the upgrade screen starts, so another goNext or
			// navigateToMain call launches nothing while that screen is open.
			if (!navigated.getAndSet(true)) {
				delayHandler.removeCallbacksAndMessages(null);
				startActivityForResult(intent, 20141014);
			}
		} else {
			navigateToMain();
		}
	}
}
