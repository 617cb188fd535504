/*
 * Queues every track of an album for download in the background while a progress dialog is shown,
 * then reports how many tracks could not be queued, by reason. runInBackground sorts each track
 * into a counter or adds it to the download manager, and publishProgress feeds the dialog text.
 * onResult dismisses the dialog and shows toasts from the same counters.
 */
package com.lannorix.fm.business.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.downloadmgr.util.StorageUtil;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.fm.common.widget.TextProgressDialog;
import com.lannorix.lib.api2.util.BaseAsyncTask;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ToastUtils;

import java.util.List;

public class GetDownloadAllAlbum extends BaseAsyncTask {
	/**
	 * The size of the album's track list, set in runInBackground and used both in the dialog text
	 * and in the final tally.
	 */
	private int trackCount;
	private int addedCount = 0;
	private int noSdcardCount = 0;// 没有sd卡
	private int sdCardWriteFailCount = 0;// sd卡不能写入
	private int queueFullCount = 0;// 加入download队列已满的个数

	private Context context;
	private TextProgressDialog progressDialog;
	private DownloadManager downloadManager;

	public GetDownloadAllAlbum(Context context) {
		this.context = context;
		progressDialog = new TextProgressDialog(this.context, context.getString(R.string.album_dialog_load_title));
		this.downloadManager = DownloadService.getManager(context);
	}

	@Override
	protected final void onPreExecute() {
		progressDialog.setMessage(context.getString(R.string.album_dialog_load_title));
		try {
			// A failure to show the dialog is ignored so the task still runs.
			progressDialog.show();
		} catch (Exception e) {
		}
		super.onPreExecute();
	}

	@Override
	protected final void onProgressUpdate(Object... objects) {
		if (objects == null) {
			return;
		}

		// Stays 0 when the first argument is missing or not an Integer; the second published value
		// is not used here.
		int pageNumber = 0;

		if (objects.length > 0 && objects[0] instanceof Integer) {
			pageNumber = (Integer) objects[0];
		}

		if (progressDialog != null) {
			progressDialog.setMessage(String.format(context.getString(R.string.album_dialog_load_content), String.valueOf(pageNumber), trackCount + ""));
		}

		super.onProgressUpdate(objects);
	}

	@Override
	protected final void onResult(Object result) {
		Album album = (Album) result;

		// When the host Activity is finishing, nothing more happens: the dialog is not dismissed
		// and super.onResult is not called.
		if (context != null && context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}

		if (progressDialog != null) {
			try {
				if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (album == null || context == null) {
			super.onResult(result);
			return;
		}

		// The album's reported count, not the list size, decides whether any toasts are shown.
		if (album.getCount() > 0) {
			if (noSdcardCount > 0) {// 提示无法加入到下载队列的sd卡不存在的数量的toast
				Toast.makeText(context, String.format(context.getString(R.string.album_toast_sdcard_out_queue), noSdcardCount + ""), Toast.LENGTH_SHORT).show();
			}

			if (sdCardWriteFailCount > 0) {// 提示无法加入到下载队列的sd卡不能写入的数量的toast
				Toast.makeText(context, String.format(context.getString(R.string.album_toast_sdcard_write_out_queue), sdCardWriteFailCount + ""), Toast.LENGTH_SHORT).show();
			}

			if (queueFullCount > 0) {// 提示无法加入到下载队列的队列满的数量的toast
				Toast.makeText(context, String.format(context.getString(R.string.album_toast_queue_out_queue), queueFullCount + ""), Toast.LENGTH_SHORT).show();
			}

			// This is the number of tracks queued by this run. For example, 20 tracks with 5
			// already queued and 3 refused for a full queue give 20 - 5 - 0 - 0 - 3 = 12, so the
			// queued toast is shown.
			int downloadCount = trackCount - addedCount - noSdcardCount - sdCardWriteFailCount - queueFullCount;
			Logger.logJoined("downloadCount", String.valueOf(downloadCount), "mCurrentPageSize", trackCount + "", "hadTaskCount", addedCount + "", "noSdcardCount", noSdcardCount + "", "sdCardCanotWritteCount",
					sdCardWriteFailCount + "", "taskFullCount", queueFullCount + "");
			if (downloadCount > 0) {
				ToastUtils.showToast(context, context.getString(R.string.public_download_toast_had_queued));
			}

		}

		super.onResult(result);
	}

	@Override
	protected final Object runInBackground(Object[] params) {
		// The caller's varargs arrive as an Object[] (the task is raw), so the album is cast alone.
		Object[] albumArray = params;
		Album album = null;
		int albumId = 0;

		if (albumArray != null && albumArray.length > 0) {
			album = (Album) albumArray[0];
			albumId = album.getId();
		}

		if (albumId <= 0) {
			Math.abs(albumId);
		}

		if (album == null) {
			return null;
		}

		List<Track> trackList = album.getTrackList();
		int totalTrackCount = album.getCount();

		// An album with no track list is returned as it is, so onResult still runs with every
		// counter at 0.
		if (album == null || trackList == null) {
			return album;
		}

		// trackCount is written here on the background thread and read by onProgressUpdate and onResult.
		trackCount = album.getTrackList().size();
		// A broadcast with type 8 and the album goes out before the loop, and one with type 14
		// goes out after it.
		Intent intentTrackList = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
		intentTrackList.putExtra("type", 8);
		intentTrackList.putExtra("data_album", album);
		context.sendBroadcast(intentTrackList);

		long lastTimeOfLoop = System.currentTimeMillis();
		for (int j = 0; j < trackList.size(); j++) {
			Track track = trackList.get(j);
			// The checks run in this order, so each skipped track lands in exactly one counter:
			// already queued, storage not ready, not mounted, then a queue of 500 or more.
			if (downloadManager.isTaskQueued(track, album)) {
				addedCount++;
				continue;
			}

			if (!StorageUtil.isExternalStorageReady()) {// 是否有SDcard
				noSdcardCount++;
				continue;
			}

			if (!StorageUtil.isExternalStorageMounted()) {// 是否可以写入
				sdCardWriteFailCount++;
				continue;
			}

			if (downloadManager.getTotalCount() >= 500) {// 下载队列是否已满
				queueFullCount++;
				continue;
			} else {
				downloadManager.addDownload(track, album);
				// This is the one-based position of the track, not a percentage.
				int percent = j + 1;
				long timeOfLoop = System.currentTimeMillis();

				// Progress is published at most once per 500 ms, so a fast loop may report few
				// positions or none, and the last track need not be reported.
				if (timeOfLoop - lastTimeOfLoop > 500) {
					publishProgress(percent, totalTrackCount);
					lastTimeOfLoop = timeOfLoop;
				}

			}
		}

		Intent intentQueueFull = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
		intentQueueFull.putExtra("type", 14);
		intentQueueFull.putExtra("data_album", album);
		context.sendBroadcast(intentQueueFull);

		return album;
	}
}
