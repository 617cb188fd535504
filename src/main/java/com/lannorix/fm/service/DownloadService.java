/*
 * A started service that branches on the intent action. Track requests are wrapped in DownloadTask
 * and queued on the shared DownloadManager. Whole-album requests run AlbumDownloadTask, and start,
 * stop and exit requests go to the manager. App packages go to AppDownloadThread. downloadApk
 * streams a package URL into a file, reports percentage changes through ProgressHandler, and on
 * success sends MSG_COMPLETE and opens the system installer.
 */
package com.lannorix.fm.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.model.Album;
import com.lannorix.fm.model.AppInfo;
import com.lannorix.fm.model.Track;
import com.lannorix.fm.AppHelper;
import com.lannorix.fm.AppConfig;
import com.lannorix.fm.download.DownloadListener;
import com.lannorix.fm.download.DownloadManager;
import com.lannorix.fm.download.DownloadTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Downloads tracks and app packages. App package downloads report their
 * progress in a notification and are installed when finished.
 */
public class DownloadService extends Service {
	/**
	 * Values for Message.what, handled by the ProgressHandler built with this service.
	 */
	private final int MSG_PROGRESS = 1;
	private final int MSG_COMPLETE = 2;
	private final int MSG_FAILED = 3;

	DownloadManager downloadManager;
	NotificationManager notificationManager = null;
	/**
	 * Reset to false at the start of each downloadApk run and checked after every read. When true,
	 * the loop stops, the partial file is kept, and the method returns 1.
	 */
	private boolean cancelled = false;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("DownloadService", "DownloadService.onCreate");
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// onCreate runs before any onStartCommand, so the manager is set before an action uses it.
		downloadManager = LannoRixApplication.getInstance().getModuleManager().getDownloadManager();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("DownloadService", "DownloadService.onDestroy");
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Unbound service.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		String debugInfoString = "flags & START_FLAG_RETRY === "
				+ (flags & START_FLAG_RETRY);
		// A redelivered retry start, or a null intent (as when the system restarts a sticky
		// service), only keeps the service sticky.
		if ((flags & START_FLAG_RETRY) != 0 || intent == null)
			return START_STICKY;

		final String action = intent.getAction();
		Log.i("DownloadService", "DownloadService.onStart - " + action);
		if (action.equals("add_to_mp3_download")) {

			final Track track = (Track) intent
					.getSerializableExtra("extra_download_track");
			final Album album = (Album) intent
					.getSerializableExtra("extra_download_album");
			int ostartId = intent.getIntExtra(
					"extra_download_state", 0);
			
			String serviceTrack = "service track " + track;
			String serviceAlbum = "service album " + album;
			String serviceDownloadUrl = "service playbean getDownload_url "
					+ (track != null ? track.getDownloadUrl() : null);

			if (track != null && album != null) {
				addToDownloadQueue(track, album, ostartId);
			}

		} else if (action.equals("all_album_download")){

			int albumId = 0;
			
			Album album = (Album) intent
					.getSerializableExtra("extra_download_album");
			if(album != null){
				// A non-zero original id takes priority. An album with id 5 and originalId 0
				// downloads album 5; with originalId 9 it downloads album 9. If both are 0,
				// nothing runs.
				if(album.getOriginalId() == 0){
					albumId = album.getId();
				}else {
					albumId = album.getOriginalId();
				}
			}
			if (albumId != 0){
					// Each request builds a new cached thread pool to run the task on.
					new AlbumDownloadTask(DownloadService.this)
							.executeOnExecutor(Executors
									.newCachedThreadPool(),
									new Integer[] { albumId });
			}
			

		} else if (action.equals("add_to_track_list_download")) {

			List<Track> trackList = (ArrayList<Track>) intent
					.getSerializableExtra("extra_download_track_list");

			Album album = (Album) intent
					.getSerializableExtra("extra_download_album");

			String serviceTrack = "download all service track " + trackList;
			String serviceAlbum = "download all service album " + album;
			// Null entries are skipped. Every track is queued with the same album and the same
			// extra_download_state value.
			if (trackList != null && trackList.size() > 0 && album != null) {
				for (Track t : trackList) {
					if (t != null) {
						addToDownloadQueue(t, album, intent.getIntExtra(
								"extra_download_state", 0));
					}
				}
			}

		} else if (action.equals("stop_download")) {
			downloadManager.stop();

		} else if (action.equals("exit_app")) {
			AppHelper.clearState();
			// Exit clears app state and shuts AppHelper down before stopping the download manager.
			AppHelper.shutdown();
			downloadManager.stop();

		} else if (action.equals("start_download")) {
			downloadManager.start();

		} else if (action.equals("add_to_app_download")) {

			final AppInfo appInfo = (AppInfo) intent
					.getSerializableExtra("extra_download_app");

			String serviceApp = "service track " + appInfo;
			String serviceDownloadUrl = "service playbean getDownload_url "
					+ (appInfo != null ? appInfo.getDownloadUrl() : null);

			if (appInfo != null) {
				new AppDownloadThread(DownloadService.this, appInfo).start();
			}
		}
		return START_STICKY;
	}

	/**
	 * Only when addTask returns true does the task get the shared listener and start. A false
	 * return leaves the new task unused. When ostartId is 4, startImmediately is also called.
	 */
	public final void addToDownloadQueue(Track track, Album a, int ostartId) {
		DownloadTask task = new DownloadTask(track, a, "", ostartId, "");

		String debugComeInfoString = "addToDownloadQueue  startId== "
				+ ostartId + " entry getAlbum_id" + track.getAlbumId();
		if (downloadManager.addTask(task)) {
			task.setListener(listener);
			task.start();

			if (ostartId == 4) {
				task.startImmediately();
			}
		}

	}

	/**
	 * Field initialisers run when the service object is built, before onCreate.
	 */
	private DownloadListener listener = new DownloadCallback(this);

	private Handler handler = new ProgressHandler(this);

	/**
	 * Returns -1 for a null appInfo and after handing a file to installApk. Returns 0 when the
	 * file name is refused or the directory or file cannot be set up. Returns 1 when no input
	 * stream is obtained, a read fails, or the download is cancelled.
	 */
	int downloadApk(AppInfo appInfo) {
		if (appInfo == null) {
			return -1;
		}

		String downloadPath;
		if (appInfo.getDownloadType() == 1) {
			downloadPath = AppConfig.getInstance(getApplicationContext())
					.getApkDownloadPath();
		} else {
			downloadPath = AppConfig.getInstance(getApplicationContext())
					.getDownloadPath();
		}
		String fileName = appInfo.getId() + "_" + appInfo.getName() + ".apk"; // 要保存的文件名
		// A name with a separator fails this check. For example, id 7 and name "a/b" give
		// "7_a/b.apk", whose getName is "b.apk", so the method returns 0.
		if (!new File(fileName).getName().equals(fileName)) {
			return 0;
		}

		try {
			new File(downloadPath).mkdirs();
		} catch (Exception ex) {
			return 0;
		}

		File saveFile = new File(downloadPath, fileName); // 创建文件
		long downloadSize = 0;
		if (saveFile.exists()) {
			saveFile.length();
		}
		int fileSize = getContentLength(appInfo.getDownloadUrl());
		// downloadSize is 0 here. getContentLength gives 0 on failure and -1 when the length is
		// unknown, and either one makes this test true.
		if (downloadSize >= fileSize) // 无法获取文件大小时，直接安装已有文件
		{
			installApk(saveFile);
			return -1;
		}

		URL url = null;
		try {
			url = new URL(appInfo.getDownloadUrl());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		HttpURLConnection urlConn = null;
		try {
			urlConn = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
		/* 设定request的属性，以此来判断是否由于网络导致的问题 */
		urlConn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		// A range starting at byte 0 asks for the whole body.
		urlConn.setRequestProperty("Range", "bytes=" + 0 + "-");

		RandomAccessFile fos = null;
		try {
			fos = new RandomAccessFile(saveFile, "rw");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			urlConn.disconnect();
			return 0;
		}

		InputStream is = null;
		try {
			is = urlConn.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (is == null) {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			urlConn.disconnect();
			return 1;
		}

		try {
			// Writing starts at offset downloadSize in the file.
			fos.seek(downloadSize);
		} catch (IOException e) {
			e.printStackTrace();
		}

		byte[] buf = new byte[1024];
		cancelled = false;

		int msgprogress = 0;

		int ch = -1;
		long process_size = 0;
		boolean failed = false;
		try {
			// read returns -1 at end of stream, and the loop also ends on a 0-byte read.
			while ((ch = is.read(buf, 0, buf.length)) > 0) {
				if (cancelled)
					break;
				fos.write(buf, 0, ch);
				process_size += ch;
				Message msg = Message.obtain();
				int temp = 0;
				// Percent uses long integer division. 51200 bytes of 204800 gives 25. A message is
				// sent only when the percent changes, and dispatchMessage handles it synchronously
				// on this thread.
				if (fileSize > 0)
					temp = Float.valueOf(process_size * 100 / fileSize)
							.intValue();
				if (msgprogress != temp) {
					msg.arg1 = Float.valueOf(temp).intValue();
					msgprogress = temp;
					msg.what = MSG_PROGRESS;
					msg.obj = appInfo;
					handler.dispatchMessage(msg);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			failed = true;
		}

		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (urlConn != null) {
			urlConn.disconnect();
		}

		// On failure or cancel, the partial file stays on disk and no install is started.
		if (failed || cancelled) {
			return 1;
		}
		installApk(saveFile);
		return -1;
	}

	/**
	 * Opens a connection only to read the Content-Length value. That value is -1 when the header
	 * is missing, and the method returns 0 if any exception occurs.
	 */
	private static int getContentLength(String downloadUrl) {
		int filesize = 0;
		try {
			HttpURLConnection urlConn = (HttpURLConnection) new URL(
					downloadUrl).openConnection();
			filesize = urlConn.getContentLength();
			urlConn.disconnect();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return filesize;
	}

	// 显示应用下载进度通知
	void showProgressNotification(Object info, int progress) {
		// One fixed notification id is used, so each call replaces the previous notification.
		// Tapping it opens MainActivity, and FLAG_AUTO_CANCEL removes it. The ticker text stays
		// "test" when info is null.
		AppInfo appInfo = info != null ? (AppInfo) info : null;
		String tickerText = "test";
		if (appInfo != null) {
			tickerText = "正在下载 " + appInfo.getName();
		}
		String title = "下载进度" + progress + "%";
		Notification notification = new Notification(2130837852, tickerText,
				System.currentTimeMillis());
		notification.setLatestEventInfo(this, title, tickerText,
				PendingIntent.getActivity(this, 0, new Intent(this,
						MainActivity.class), 0));
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(667668, notification);
	}

	private void installApk(File saveFile) {
		// Does nothing when the file is missing. Otherwise it sends MSG_COMPLETE synchronously and
		// then opens the file as a package archive. NEW_TASK is needed because a service has no
		// activity task.
		if (saveFile.exists()) {
			Message msg = Message.obtain();
			msg.what = MSG_COMPLETE;
			handler.dispatchMessage(msg);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String fileUrl = saveFile.toString();
			intent.setDataAndType(Uri.parse("file://" + fileUrl),
					"application/vnd.android.package-archive");
			startActivity(intent);

		}
	}

}
