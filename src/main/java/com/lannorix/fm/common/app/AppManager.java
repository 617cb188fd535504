/*
 * Keeps a process-wide stack of open activities and shuts the app down from a single call.
 * Activities register themselves with addActivity and leave with removeActivity. exitApp clears
 * the image memory cache, logs a close event, and asks the download service to pause all work and
 * the player service to exit. It then stops playback, resets the stored exit and timer settings,
 * and finishes every tracked activity.
 */
package com.lannorix.fm.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.util.PreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public final class AppManager {
	private static AppManager instance;
	/**
	 * Static and created lazily by addActivity, so it stays null until the first activity
	 * registers; finishAllActivities checks for that.
	 */
	private static Stack<Activity> activities;
	
	
	private AppManager() {
    }
	
	/**
	 * Lazily creates the single instance without locking, so it relies on being first called from
	 * one thread.
	 */
	public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     * @param activity
     */
    public synchronized void addActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }

    /**
     * 从堆栈移除Activity
     * @param activity
     */
    public synchronized void removeActivity(Activity activity) {
        if(activity != null && activities.contains(activity)){
            activities.remove(activity);
        }
    }
    
	/**
	 * 结束所有Activity
	 */
	private synchronized void finishAllActivities() {
		if (activities!=null) {
			// Already finishing activities are skipped; the stack is cleared afterwards even
			// though each finish happens later.
			for (Activity activity : activities) {
				if (activity != null && !activity.isFinishing())
					activity.finish();
			}
			activities.clear();
		}
	}
	
	/**
	 * 退出应用程序
	 */
	public final void exitApp(Context mContext) {
		
		ImageLoader.getInstance().getMemoryCache().clear();
		StatHelper.logPlayEvent("closeAPP", mContext);
		// Type 11 is mapped by DownloadService.handleIntent to pausing every download.
		Intent intent = new Intent(mContext, DownloadService.class);
		intent.setAction("duotinfm.download.service.action");
		intent.putExtra("type", 11);
		mContext.startService(intent);
		Intent player_intent = new Intent(mContext, NewPlayerService.class);
        player_intent.setAction("action_set_exit");
        mContext.startService(player_intent);
        
        LannoRixApplication lannoRixApplication = LannoRixApplication.getInstance();
        lannoRixApplication.getPlayerControl().stop();
        lannoRixApplication.setSuspended(false);
        
        // Stores the noOpen_timer view id as the saved timer choice.
        PreferenceUtil.setInt(mContext, "clocking_time", R.id.noOpen_timer);
        AppSettings.getInstance().getDefaultPrefs().putBoolean("has_exited_by_user", true).applyChanges();
        AppSettings.getInstance().setAutoExitEnabled(false);
        AppSettings.appRunning = false;
        LannoRixApplication.setAllowMobileData(false);
		// Runs last, so the service intents above are sent with mContext before any activity,
		// which mContext may be, is finished.
		finishAllActivities();
	}
	

}
