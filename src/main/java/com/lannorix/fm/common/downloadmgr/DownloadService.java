/*
 * Runs downloads in the background by keeping one static DownloadManager and passing command
 * intents to it. getManager starts the service if it is not among the running services and creates
 * the manager on first use. onStartCommand hands each non-null intent to a ServiceIntentRunnable
 * on a new thread. handleIntent maps the intent's type extra to pause, resume or add calls. When
 * the service is destroyed, it records a user exit and turns off mobile data use.
 */
package com.lannorix.fm.common.downloadmgr;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.List;

/**
 * 下载后台服务
 */
public class DownloadService extends Service {
	/**
	 * Shared by getManager and handleIntent; commands that arrive before getManager has run are
	 * dropped by the null checks below.
	 */
	static DownloadManager manager;

	// 处理转发给下载管理器的服务Intent
	static int handleIntent(Intent intent) {
		if ("duotinfm.download.service.action".equals(intent.getAction())) {
			switch (intent.getIntExtra("type", -1)) {
			// Type 2 toggles: with nothing downloading it resumes all, otherwise it pauses all.
			case 2:
				if (manager != null) {
					if (manager.getDownloadingCount() == 0) {
						manager.resumeAll();
						break;
					}
					manager.pauseAll();
				}
				break;
			case 3: {
				DownloadTask task = (DownloadTask) intent.getSerializableExtra("data_task");
				if (manager != null) {
					manager.pauseTask(task, true);
				}
				break;
			}
			// Type 6 carries a serialized track and album and queues them through
			// addDownloadWithToast.
			case 6: {
				Album album = (Album) intent.getSerializableExtra("data_album");
				Track track = (Track) intent.getSerializableExtra("data_track");
				new StringBuilder("I got a add Intent track = ").append(track);
				if (manager != null) {
					manager.addDownloadWithToast(track, album);
				}
				break;
			}
			case 7:
				if (manager != null) {
					manager.resumeAll();
				}
				break;
			case 11:
				if (manager != null) {
					manager.pauseAll();
				}
				break;
			case 12:
				if (manager != null) {
					manager.resumeAll();
				}
				break;
			default:
				break;
			}
		}
		return 1;
	}
	
	// 检查Service状态有否存活
	public static DownloadManager getManager(final Context context) {
		// Scans every running service by class name and starts this one if absent; the manager is
		// then created lazily with the given context.
		boolean servicerun = false;
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> mServiceList = mActivityManager
				.getRunningServices(Integer.MAX_VALUE);
		if (mServiceList != null && mServiceList.size() != 0) {
			for (int i = 0; i < mServiceList.size(); i++) {
				if (mServiceList.get(i).service.getClassName().equals(
						DownloadService.class.getName())) {
					servicerun = true;
					break;
				}
			}
		}
		if (!servicerun) {
			Intent downloadservice = new Intent(context, DownloadService.class);
			context.startService(downloadservice);
		}
		if (manager == null) {
			manager = new DownloadManager(context);
		}
		return manager;
	}
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		AppSettings.getInstance().getDefaultPrefs().putBoolean("has_exited_by_user", true).applyChanges();
		LannoRixApplication.getInstance().setAllowMobileData(false);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			new StringBuilder("I got a Intent that is : ")
					.append(intent.getAction());
			new Thread(new ServiceIntentRunnable(this, intent)).start();
		}
		// Returns the START_STICKY value, so the system may recreate the service after killing it.
		return 1;
	}
}
