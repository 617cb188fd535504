/*
 * Runs the sleep timer that ends playback. A singleton builds a static list of timing options from
 * resources, shows them in a dialog, and turns the choice into an action_set_auto_exit intent for
 * NewPlayerService carrying a second count. Chosen minutes are saved in default preferences for
 * restoreTimer and getSelectedIndex, while track-end mode is flagged through the application's
 * suspended state. ExitTimerTracker instances, kept in a static list, pair a broadcast receiver
 * with a player listener and are refreshed after each timer change. Options are built only when
 * the singleton is first created, so getOptionLabels returns an empty array before getInstance
 * runs.
 */
package com.lannorix.lib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.business.player.PlayerListener;
import com.lannorix.fm.business.player.PlayState;
import com.lannorix.fm.common.widget.OptionListDialog;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.statistics.StatisticsAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 退出应用的任务调度管理器
 * 
 */
public class ExitAppScheduleManager {
	private static final String TAG = ExitAppScheduleManager.class.getSimpleName();

	/**
	 * Created on the first getInstance call; that creation is what fills the static option list.
	 */
	private static ExitAppScheduleManager instance;
	/** 定时关闭选项 **/
	private static ArrayList<TimingOption> options = new ArrayList<TimingOption>();
	/**
	 * Trackers added by registerListener; ExitTimerTracker does not override equals, so duplicates
	 * are detected by identity.
	 */
	private static ArrayList<ExitTimerTracker> listeners = new ArrayList<ExitTimerTracker>();
	
	private LannoRixApplication app = LannoRixApplication.getInstance();
	private AppSettings settings = AppSettings.getInstance();
	
	
	private ExitAppScheduleManager() {
		initOptions();
	}
	
	/**
	 * 定时关闭选项
	 * */
	public static final class TimingOption {
		private String label;
		private int type;
		/**
		 * Stays 0 for the cancel entry and for track-end entries, so a saved value of 0 matches
		 * the cancel entry first in getSelectedIndex.
		 */
		private int minutes;
	}

	/**
	 * 退出应用类型选择
	 */
	public static final class ExitType {
		/**
		 * Selection logic here works from list position and minutes, not from these codes, which
		 * are only written into TimingOption.type.
		 */
		public static final int CANCEL = 1; // 取消定时关闭
		public static final int MINUTES = 2; // X分钟后
		public static final int TRACKS = 3; // 当前节目播放结束
		protected ExitType() {}
		private static final int[] VALUES = new int[] {CANCEL, MINUTES, TRACKS};
	}
	
	/**
	 * 自定义事件接口 
	 */
	public interface TimerUpdateListener {
		/**
		 * leftTime is the broadcast extra's value, or, from refresh, the seconds left in the
		 * current track.
		 */
		void onTimerUpdate(boolean enabled, int leftTime);
	}
	
	/**
	 * 自定义事件广播接收 
	 */
	public static class UpdateBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Weak so the receiver does not keep the listener alive; once it is collected, updates are
		 * dropped.
		 */
		private final WeakReference<TimerUpdateListener> listenerRef;
		
		public UpdateBroadcastReceiver(TimerUpdateListener listener) {
			listenerRef = new WeakReference<TimerUpdateListener>(listener);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra defaults to 0, which reports the timer as disabled; any positive
			// count reports it enabled.
			int leftMinutes = intent.getIntExtra("Extra_auto_senconds", 0);
			boolean enabled = leftMinutes > 0;
			String tag = TAG;
			if (listenerRef.get() != null) {
				listenerRef.get().onTimerUpdate(enabled, leftMinutes);
			}
		}
	}
	
	/**
	 * 自定义事件广播跟踪
	 */
	public final static class ExitTimerTracker {
		private WeakReference<TimerUpdateListener> listenerRef;
		private BroadcastReceiver receiver = null;
		/**
		 * Added to the player binder in register and removed in unregister.
		 */
		private PlayerListener playerListener = new PlayListenerAdapter(this);
		// 自定义事件广播名称
		IntentFilter intentFilter = new IntentFilter("com.lannorix.fm.BROADCAST_UPDATE_TIME");
		private LannoRixApplication app = LannoRixApplication.getInstance();
		private AppSettings settings = AppSettings.getInstance();
		// 播放服务
		NewPlayerService.PlayerBinder player = LannoRixApplication.getInstance().getPlayerBinder();

		private ExitTimerTracker() {
		}

		public ExitTimerTracker(TimerUpdateListener listener) {
			this();
			listenerRef = new WeakReference<TimerUpdateListener>(listener);
			// The receiver keeps its own weak reference to the same listener, so broadcasts and
			// refresh reach one target.
			receiver = new UpdateBroadcastReceiver(listener);
		}

		/**
		 * Only reports in track-end mode (suspended); minute timers are left to the broadcasts.
		 * Example: duration 185000 ms and position 60000 ms while playing gives 185 - 60 = 125
		 * seconds left.
		 */
		final void refresh() {
			boolean enabled = AppSettings.isAutoExitEnabled() || app.isSuspended();
			int left = 0;
			if (app.isSuspended()) {
				// If it means track end timer, we need calculate enabled and left.
				if (player != null
						&& player.getState() == PlayState.PLAYING) {
					Track track = player.getCurrentTrack();
					// 节目总时长（秒）
					int played = (int) (player.getDuration() / 1000);
					// A non-positive player duration falls back to the track's own duration text.
					if (played <= 0) {
						played = StringUtil.toSeconds(track == null ? "" : track.getDuration());
					}
					// At least one second, so a playing track is never reported with 0 left, the
					// value used when nothing plays.
					if (played == 0) {
						played = 1;
					}
					left = played;
					// 扣除已播放的进度
					if (player.isPlaying()) {
						// Position is subtracted only while actually playing; otherwise the full
						// length is reported.
						left -= player.getPosition() / 1000;
					}
				} else {
					left = 0;
				}
				if (listenerRef.get() != null) {
					listenerRef.get().onTimerUpdate(enabled, left);
				}
			}
		}

		/**
		 * 注册事件
		 * 注册自定义事件广播，注册播放监听
		 */
		public void register(Context context) {
			// Must be paired with unregister on the same context; the static wrappers ensure each
			// tracker is registered at most once.
			context.registerReceiver(receiver, intentFilter);
			if(player!=null){
				player.addPlayerListener(playerListener);
			}
		}

		/**
		 * 解除注册
		 * 移除播放监听，解除注册自定义事件广播
		 */
		public void unregister(Context context) {
			if(player!=null){
				player.removePlayerListener(playerListener);
			}
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, which the listener-list check prevents.
			context.unregisterReceiver(receiver);
		}
	}

	/**
	 * Order matters: cancel sits at index 0, minute entries follow, and track entries come last,
	 * because selectOption and getSelectedIndex treat the final index as track-end mode.
	 */
	private static void initOptions() {
		final Context context = LannoRixApplication.getInstance();
		// 清空选项
		options.clear();
		
		// 取消选项
		TimingOption timingOption = null;
		timingOption = new TimingOption();
		timingOption.type = ExitType.CANCEL;
		timingOption.minutes = 0;
		timingOption.label = "取消定时关闭";
		options.add(timingOption); 
		
		// 精确到X分钟选项
		int[] minutesArray = context.getResources().getIntArray(R.array.auto_exit_item_by_minute);
		if(minutesArray != null && minutesArray.length > 0){
			for(int minutes :minutesArray){
				timingOption = new TimingOption();
				timingOption.type = ExitType.MINUTES;
				timingOption.minutes = minutes;
				// For example, a resource value of 30 gives the label "30分钟后".
				timingOption.label = minutes+"分钟后";
				options.add(timingOption); 
			}
		}
		
		// 播放结束
		int[] tempMinutesArray = context.getResources().getIntArray(R.array.auto_exit_item_by_track);
		if(tempMinutesArray != null && tempMinutesArray.length > 0){
			for(int minutes :tempMinutesArray){
				timingOption = new TimingOption();
				timingOption.type = ExitType.TRACKS;
				// A count of 1 uses the "current programme" wording; other counts state the
				// number.
				if(minutes==1){
					timingOption.label = "当前节目播放结束后";
				} else{
					timingOption.label = minutes+"个节目播放结束后";
				}
				options.add(timingOption); 
			}
		}
	}

	public static ExitAppScheduleManager getInstance() {
		if (instance == null) {
			instance = new ExitAppScheduleManager();
		}
		return instance;
	}

	/**
	 * True when a minute timer is enabled in settings or track-end mode is active.
	 */
	public boolean isTimerActive() {
		boolean enabled = AppSettings.isAutoExitEnabled();
		if (app.isSuspended()) {
			enabled = true;
		}
		return enabled;
	}

	/**
	 * Null and already-registered trackers are ignored; registration happens before the tracker
	 * joins the list.
	 */
	public static void registerListener(Context context, ExitTimerTracker tracker) {
		if(tracker != null && !listeners.contains(tracker)){
			tracker.register(context);
			listeners.add(tracker);
		}
	}

	public static void unregisterListener(Context context, ExitTimerTracker tracker) {
		if(tracker != null && listeners.contains(tracker)){
			tracker.unregister(context);
			listeners.remove(tracker);
		}
	}

	public static String[] getOptionLabels() {
		// Labels keep the option order, so a dialog index maps straight back to options; a null
		// option would leave a null label.
		String[] options_label = new String[options.size()];
		for(int i=0;i<options.size();i++){
			TimingOption timingOption = options.get(i);
			if(timingOption != null){
				options_label[i] = timingOption.label;
			}
		}
		return options_label;
	}

	/**
	 * 设置定时器
	 * @param context 上下文
	 * @param minutes 分钟
	 * @param source 页面数据统计来源
	 */
	public final void setTimer(Context context, int minutes, String source) {
			// Saved first so getSelectedIndex and restoreTimer see the new value; then any
			// track-end mode is left. Example: 30 minutes sends 1800 seconds with the flag on,
			// while 0 sends 0 and turns the flag off.
			AppSettings.getDefaultPrefs().putInt("auto_exit_time_minutes", minutes).applyChanges();
			
			app.cancelRefresh();
			app.setSuspended(false);
			
			boolean enabled = (minutes != 0);
			AppSettings.setAutoExitEnabled(enabled);
			sendExitIntent(context, minutes * 60, false, true);
			
			if (context != null) {
				StatHelper.recordEvent(context, StatHelper.PageEvent.SettingPage, "AutoExit_" + minutes + "_Min");
				// 自动退出对应值的统计
				List<String> paramList = new ArrayList<String>();
				paramList.add(String.valueOf(minutes));
				StatisticsAgent.recordEventList(context, source, "timing", paramList);
			}

			// Every tracker is refreshed so displays reflect the change at once.
			for (ExitTimerTracker listener : listeners) {
				if (listener != null) {
					listener.refresh();
				}
			}
	}
	
	
	 /**
 	*  显示设置定时器dialog
 	* @param context 
 	*/
	public final void showTimerDialog(final Context context, final String source) {
		String[] options_label = getOptionLabels();
		// 定时关闭设置对话框
		OptionListDialog.Builder timingDialog = new OptionListDialog.Builder(context);
		timingDialog.setTitle(context.getString(R.string.set_timing_dialog_title));
		// The current setting is preselected through getSelectedIndex, and the click listener
		// carries the statistics source.
		timingDialog.setItems(options_label, getSelectedIndex(), new ExitDialogClickListener(this, context,source));
		// Any exception from create or show is ignored, leaving the timer unchanged.
		try {
			timingDialog.create().show();
		} catch (Exception e) {
		}
	}
	
	 /**
 	*  显示设置定时器dialog对于选项操作
 	* @param context 
 	* @param which 选择下标
 	* @param source 页面数据统计来源
 	*/
	public final void selectOption(Context context, int which,String source) {
		 // 设置定时关闭的动作,设置定时关闭时长或事件,取消定时关闭也在这里点击
		if (which >= options.size() - 1) {
			// 本节目播放完毕停止播放, 秒数传入0, force 传入true
			NewPlayerService.PlayerBinder player = LannoRixApplication.getInstance().getPlayerBinder();
			// The last option is track-end mode and applies only while the player is playing;
			// otherwise a toast says nothing is playing.
			if (player == null || player.getState() != PlayState.PLAYING) {
				ToastUtils.showToast(context, context.getString(R.string.set_timing_no_track_playing));
			} else {
				if (context != null) {
					StatHelper.recordEvent(context, StatHelper.PageEvent.SettingPage, "AutoExit_TrackEnd");
					
//					自动退出对应值的统计
					List<String> paramList = new ArrayList<String>();
					paramList.add(String.valueOf("next"));
					StatisticsAgent.recordEventList(context, source, "timing", paramList);
				}
				// Suspended marks track-end mode; 0 seconds with force true still shows the
				// success toast. The minute flag is turned off, yet isTimerActive stays true
				// through the suspended state.
				LannoRixApplication.getInstance().setSuspended(true);
				app.cancelRefresh();
				sendExitIntent(context, 0, true, true);
				// 设置定时器标示位是否开启
				AppSettings.setAutoExitEnabled(false);
			}
		} else {
			// Minutes later
			int minutes = -1;
			if(which != options.size() - 1){
				TimingOption timingOption = options.get(which);
				if(timingOption != null){
					minutes = timingOption.minutes;
				}
			}
			// Index 0 gives 0 minutes, which cancels; minute entries pass their configured count.
			setTimer(context, minutes,source);
		}
	}

	/**
	 * 将定时关闭设置发送到播放服务
	 * @param context 上下文
	 * @param senconds 秒
	 * @param force 强制关闭
	 * @param warning 是否显示Toast警告
	 */
	private static void sendExitIntent(Context context, int senconds,
			boolean force, boolean warning) {
		// Example: 1800 seconds shows the toast; 0 with force false (cancel) shows none; 0 with
		// force true (track end) shows it.
		if (warning && (senconds != 0 || force)) {
			ToastUtils.showCenterToast(context, context.getString(R.string.player_alarm_success));
		}
		// 启动播放服务，在播放服务中处理定时关闭
		Intent it = new Intent(context, NewPlayerService.class);
		it.setAction("action_set_auto_exit");
		// 选择的下标是转换后的分钟，转换下即是秒
		it.putExtra("autoexit_senconds", senconds);
		// The player service receives the seconds under autoexit_senconds with action
		// action_set_auto_exit.
		context.startService(it);
	}

	/**
	 * Resends a saved minute timer without a toast; 0 is skipped, and track-end mode is not
	 * restored here.
	 */
	public static void restoreTimer() {
		int minutes = getSavedMinutes();
		if (minutes > 0) {
			sendExitIntent(LannoRixApplication.getInstance(), minutes * 60, false, false);
		}
	}

	/**
	 * Track-end mode selects the last index; otherwise the first option whose minutes equal the
	 * saved value, e.g. saved 30 selects "30分钟后". It returns -1 when nothing matches, and the
	 * do-while runs once.
	 */
	public final int getSelectedIndex() {
		int index = -1;
		do {
			if (!app.isSuspended()) {
				int savedMinutes = getSavedMinutes();
				for(TimingOption timingOption :options){
					if(timingOption != null && timingOption.minutes == savedMinutes){
						index = options.indexOf(timingOption);
						break;
					}
				}
			} else {
				index = options.size() - 1;
			}
		} while (false);
		return index;
	}

	private static int getSavedMinutes() {
		return AppSettings.getDefaultPrefs().getInt("auto_exit_time_minutes");
	}

}
