/*
 * Runs a started service that reports a file transfer between storage locations in a progress
 * notification. onStartCommand picks FileMoveThread when the transferType extra is 1 and
 * ReverseFileMoveThread otherwise. countFiles, moveFilesToStorage, copyFile and
 * updateNotificationProgress share totalFileCount, movedFileCount and the notification builder,
 * and StorageTransferHandler stops the service on any message.
 */
package com.lannorix.fm.business.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.business.cache.AppSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageTransferService extends Service {
	private Handler handler = new StorageTransferHandler(this);
	NotificationCompat.Builder notificationBuilder;
	private NotificationManager notificationManager;
	private PendingIntent contentIntent;
	AppSettings storageManager;
	public static boolean isRunning = false;
	int totalFileCount = 0;
	int movedFileCount = 0;

	@Override
	public void onCreate() {
		storageManager = AppSettings.getInstance();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(this);
		Intent notificationIntent = new Intent(this, MainActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.putExtra("tabIndex", 4);
		notificationIntent.putExtra("switchTab", true);
		// Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent and refreshes its
		// extras, so it opens MainActivity on tab index 4.
		contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without an intent there is no transfer type, so nothing starts and the service is not
		// recreated.
		if (intent == null) {
			return START_NOT_STICKY;
		} else {
			Toast.makeText(this, "正在为您搬家，在上方通知栏可以看到进度哦！", Toast.LENGTH_LONG)
					.show();
			// A missing extra gives 0, which selects the internal-storage direction; each command
			// starts a new thread.
			int transferType = intent.getIntExtra("transferType", 0);
			if (transferType == 1) {
				notificationBuilder.setContentTitle("正在转移到外置存储卡...")
						.setSmallIcon(R.drawable.ic_launcher);
				notificationBuilder.setContentIntent(contentIntent);
				new FileMoveThread(this).start();
			} else {
				notificationBuilder.setContentTitle("正在转移到内置存储卡...")
						.setSmallIcon(R.drawable.ic_launcher);
				notificationBuilder.setContentIntent(contentIntent);
				new ReverseFileMoveThread(this).start();
			}
			// If the process is killed, the system redelivers this intent and a transfer thread
			// starts again.
			return START_REDELIVER_INTENT;
		}
	}

	/**
	 * 统计文件数量
	 * */
	final int countFiles(String dir) {
		// Counts non-directory entries recursively. Example: 2 files plus a subfolder holding 3
		// gives 5; a dir that lists as null counts 0.
		File currentRoot = new File(dir);
		File[] files = currentRoot.listFiles();
		int count = 0;
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					count += countFiles(files[i].getAbsolutePath());
				} else {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * 文件转移
	 * */
	final void moveFilesToStorage() {
		String current = AppSettings.getExternalStorageRoot();
		String target = null;
		File currentRoot = new File(current);
		// target is set only when the storage count is above 0 and an SD card with space is
		// reported; otherwise new File(target) throws on the first matching file.
		if (storageManager.getStorageCount() > 0
				&& AppSettings.hasSdCardWithSpace()) {
			target = storageManager.getSdCardTracksDir();
		}
		File[] files = currentRoot.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					String fileName = files[i].toString();
					// Only top-level files are taken, and the suffix test runs on the whole path,
					// so any name ending in dt matches.
					if (fileName.endsWith("dt")) {
						File targetFile = new File(target);
						if (!targetFile.exists()) {
							targetFile.mkdirs();
						}
						// Each file is copied, counted in the notification, then removed from the
						// source once the copy has the full length.
						boolean copied = copyFile(current + File.separator + files[i].getName(),
								target + File.separator + files[i].getName());
						// Progress counts every attempt, so a failed copy still advances it while
						// its source file stays.
						updateNotificationProgress();
						if (copied) {
							files[i].delete();
						}
					}
				}
			}
		}
	}

	/**
	 * 复制文件
	 * Returns whether the copy has the full length of the source, so that callers delete the
	 * source only then.
	 * */
	static boolean copyFile(String from, String to) {
		if (from != null && to != null) {
			InputStream inputStream = null;
			OutputStream outputStream = null;
			try {
				File dest = new File(to);
				// The destination is created first, so it exists even if opening the source then
				// fails.
				if (!dest.exists()) {
					dest.createNewFile();
				}
				inputStream = new FileInputStream(from);
				outputStream = new FileOutputStream(to);
				byte[] arrayOfByte = new byte[1024];
				int offset = 0;
				while ((offset = inputStream.read(arrayOfByte)) != -1) {
					outputStream.write(arrayOfByte, 0, offset);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Example: a missing source and the empty destination made above both have length 0,
			// so this returns true.
			return new File(to).length() == new File(from).length();
		}
		return false;
	}

	final void updateNotificationProgress() {
		// Example: a totalFileCount of 10 on the third call shows 3/10; with a totalFileCount of
		// 0, the text is cleared and the notification is set to auto-cancel.
		int progress = ++movedFileCount;
		notificationBuilder.setProgress(totalFileCount, progress, false);
		if (totalFileCount != 0) {
			notificationBuilder.setContentText("已转移/总文件数：" + movedFileCount + "/"
					+ totalFileCount);
		} else {
			notificationBuilder.setContentText("");
			notificationBuilder.setAutoCancel(true);
		}
		notificationManager.notify(1111111, notificationBuilder.build());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
