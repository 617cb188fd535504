/*
 * Downloads one track's audio into a temporary file, resuming where a partial file left off, and
 * renames it to the final path on success. downloadFile checks the network, probes an existing
 * partial file with a HEAD request to set a Range header, and retries non-2xx responses up to five
 * times, following Location headers. It then checks free space and streams the body into the temp
 * file through ProgressFile. ProgressFile publishes byte counts at most every 500 ms, and
 * onProgressUpdate turns them into percent and speed. onPostExecute settles the state to PAUSE,
 * DONE or FAILED and tells the listener, while cancel sets a volatile flag that the copy loop
 * checks between reads.
 */
package com.lannorix.fm.common.downloadmgr;

import android.accounts.NetworkErrorException;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.common.downloadmgr.exception.CancelException;
import com.lannorix.fm.common.downloadmgr.exception.StorageFullException;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.lannorix.fm.common.downloadmgr.util.StorageUtil;
import com.lannorix.lib.api2.core.ApiHttpClient;
import com.lannorix.lib.api2.util.BaseAsyncTask;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.FileSizeUtil;
import com.lannorix.lib.util.TrackFiles;
import com.tencent.utils.HttpUtils;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * Downloading Task, we can use this task to stop download.
 */
public class DownloadTask extends BaseAsyncTask implements Serializable {

	// bytes downloaded in this run, without the resume offset.
	private long downloadedBytes;

	/**
	 * Whole percent of the file including the resume offset; lastProgress holds the previous value
	 * so the listener hears only of increases.
	 */
	private long progressPercent;
	private long totalSize;
	private final int priority = 5;
	/**
	 * Set in onPreExecute and used as the starting point for speed.
	 */
	private long startTime;
	private TaskState state = TaskState.WAITING;
	private long lastProgress;
	private String trackUrl;
	/**
	 * Bytes already in the temp file before this run; comes from the database row, or from the
	 * temp file length when a Range request is sent.
	 */
	private long resumeOffset;
	private long elapsedTime;
	private long speed;
	private Album album;
	private Track track;
	private Throwable error = null;
	private File finalFile;
	/**
	 * Sits in the same folder as finalFile under a dtmp name, so the final rename stays within one
	 * directory.
	 */
	private File tempFile;
	/**
	 * Volatile because cancel runs on another thread while copyStream polls this flag.
	 */
	private volatile boolean paused = false;
	private RandomAccessFile outputFile;
	private DownloadTaskListener listener;

	private HttpGet request;
	private HttpResponse response;
	private ApiHttpClient httpClient;

	/**
	 * fromCode turns a stored download_status value back into a state; code 1 and any unlisted
	 * code become WAITING.
	 */
	public enum TaskState {

		INIT(0), WAITING(2), DOWNING(3), PAUSE(4), DONE(5), FAILED(-1);

		public static TaskState fromCode(int code) {
			switch (code) {
			case 0:
				return INIT;
			case 2:
				return WAITING;
			case 3:
				return DOWNING;
			case 4:
				return PAUSE;
			case 5:
				return DONE;
			case 1:
				return WAITING;
			case -1:
				return FAILED;
			default:
				return WAITING;
			}

		}

		int code;

		TaskState(int code) {

			this.code = code;
		}
	}

	/**
	 * The track must be non-null, since its URL and download path are read here; album id and
	 * title are copied into it only when both exist.
	 */
	public DownloadTask(Track track,Album album, DownloadTaskListener listener) {
		super();
		this.album = album;
		this.track = track;
		if (track != null && album != null) {
			track.setAlbumId(album.getId());
			track.setAlbumTitle(album.getTitle());
		}
		File dir = TrackFiles.resolveDownloadDir(track);
		this.trackUrl = track.getTrackUrl32kbits();

		this.listener = listener;
		String name = TrackFiles.buildFileName(track, "dtmp");
		this.finalFile = dir;
		this.tempFile = new File(finalFile.getParentFile(), name);

	}

	
	public final Album getAlbum() {
		return album;
	}

	public final Track getTrack() {
		return track;
	}

	public final TaskState getState() {
		return state;
	}

	public final void setState(TaskState state) {
		this.state = state;
	}

	public final boolean isPaused() {
		return paused;
	}

	public final long getProgress() {
		return progressPercent;
	}

	/**
	 * Adds the resume offset, so the count covers the whole file and not just this run.
	 */
	public final long getDownloadedBytes() {
		return downloadedBytes + resumeOffset;
	}

	public final long getTotalSize() {
		return totalSize;
	}

	public final void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public final void setUrl(String url) {
		this.trackUrl = url;
	}

	public final void setResumeOffset(long resumeOffset) {
		this.resumeOffset = resumeOffset;
	}

	public final long getSpeed() {
		return speed;
	}

	public final DownloadTaskListener getListener() {
		return listener;
	}

	@Override
	protected final void onPreExecute() {
		startTime = System.currentTimeMillis();
		this.state = TaskState.WAITING;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return download();
	}

	/**
	 * Returns -1 whenever an exception is caught and keeps it in error for onPostExecute; the
	 * client is closed here only if copyStream has not already done so.
	 */
	private Long download() {
		Long size = -1L;
		new StringBuilder("task doing the task is :").append(track);
		try {
			state = TaskState.DOWNING;
			size = downloadFile();
		} catch (NetworkErrorException e) {
			error = e;
		} catch (CancelException e) {
			error = e;
		} catch (StorageFullException e) {
			error = e;
		} catch (IOException e) {
			error = e;
		} catch (IllegalStateException e) {
			error = e;
		} catch (Exception e) {
			error = e;
		} finally {
			if (httpClient != null) {
				httpClient.close();
			}
			if (error != null) {
				error.printStackTrace();
			}
		}
		return size;
	}

	/**
	 * Only sets flags; the copy loop stops at its next check, and onPostExecute then reports a
	 * pause rather than a failure.
	 */
	public final void cancel() {
		paused = true;
		state = TaskState.PAUSE;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Long size = (Long) result;
		if (paused) {
			if (error != null) {
				new StringBuilder("Download failed.").append(error.getMessage());
			}
			if (listener != null) {
				listener.onPaused();
			}
			state = TaskState.PAUSE;
		} else if (size != -1L && error == null) {
			tempFile.renameTo(finalFile);
			state = TaskState.DONE;

			if (listener != null) {
				listener.onFinished(this);
			}

		} else {
			if (error != null) {
				new StringBuilder("Download failed.").append(error.getMessage());
			}
			if (listener != null) {
				if (error != null) {
					new StringBuilder("onPostExecute result == -1 Download failed.")
							.append(error.getMessage());
				}
				listener.onFailed(this, error);
			}
			state = TaskState.FAILED;
			// Failures are also posted on the default EventBus with this task as the event.
			EventBus.getDefault().post(this);
		}
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		Integer[] progress = (Integer[]) values;
		state = TaskState.DOWNING;

		if (progress.length > 1) {
			totalSize = progress[1];
			// A total of -1 marks the task failed, posts it, and shows a toast unless the network
			// type is 0; the listener is told only if an error is already recorded.
			if (totalSize == -1L) {
				state = TaskState.FAILED;
				EventBus.getDefault().post(this);
				if (LannoRixApplication.getInstance().getNetworkType() != 0) {
					Toast.makeText(LannoRixApplication.getInstance().getApplicationContext(), track.getTitle() + "下载失败", Toast.LENGTH_SHORT).show();
				}
				if (listener != null) {
					if (error != null) {
						new StringBuilder("onProgressUpdate result == -1 Download failed.").append(error.getMessage());
						listener.onFailed(this, error);
					}
				}
			}
		} else {
			elapsedTime = System.currentTimeMillis() - startTime;
			downloadedBytes = progress[0];
			// Example: offset 400000, 100000 bytes this run and total 1000000 give 500000 * 100 /
			// 1000000 = 50.
			progressPercent = (downloadedBytes + resumeOffset) * 100
					/ totalSize;

			if (elapsedTime > 0) {
				// Bytes per millisecond for this run only, using integer division; for example,
				// 100000 bytes over 20000 ms gives 5, and slower rates read 0.
				speed = downloadedBytes / elapsedTime;
			}

			if (progressPercent > lastProgress) {
				if (listener != null) {
					listener.onProgress(this);
				}
			}
			lastProgress = progressPercent;
		}
	}

	/**
	 * Returns the bytes copied in this run, 0 when the file is already complete, or -1 when there
	 * is no URL; the loop repeats only while the status is not 2xx.
	 */
	private long downloadFile() throws NetworkErrorException, IOException,
			CancelException, StorageFullException, HttpUtils.HttpStatusException {

		new StringBuilder("totalSize: ").append(totalSize);
		new StringBuilder("download url: ").append(trackUrl);
		if (!NetworkUtils.isNetworkAvailable(LannoRixApplication.getInstance())) {
			throw new NetworkErrorException("网络不可用。");
		}
		int statusCode;
		int contentSize;
		int retry = 0;
		do {
			// A new client is created on each pass because a redirect pass closes the previous
			// one.
			httpClient = ApiHttpClient.newInstance("DownloadTask");
			if (StringUtil.isEmpty(trackUrl)) {
				return -1;
			}
			request = new HttpGet(trackUrl);

			// A final file whose length differs from totalSize is deleted; totalSize is still 0
			// here for a task that has not been sized yet.
			if (finalFile.exists()) {
				if (totalSize == finalFile.length()) {
					return 0;
				} else {
					finalFile.delete();
				}
			}

			if (tempFile.exists()) {
				// The HEAD request learns the full size so the code can decide whether the partial
				// file is complete, too long, or ready to resume.
				HttpHead head = new HttpHead(trackUrl);
				HttpResponse response = httpClient.execute(head);

				if(response != null && response.getEntity()!= null){
					totalSize = response.getEntity().getContentLength();
				}else {
					Header[] header = response.getHeaders("Content-Length");
					if(header.length > 0){
						totalSize = Long.valueOf(header[0].getValue());
					}
				}
				long requestByte = tempFile.length();
				new StringBuilder("bytes=").append(requestByte).append(" -  fileFullSize== ")
						.append(totalSize);

				// Example: a full size of 1000000 with a 400000-byte temp file gives Range
				// bytes=400000- and resumeOffset 400000; a temp file longer than the full size is
				// deleted and restarts from 0.
				if (totalSize == requestByte) {
					return 0;
				}
				if (totalSize < requestByte) {
					tempFile.delete();
					this.resumeOffset = 0;
				}
				
				if (totalSize > requestByte) {
					request.addHeader("Range", "bytes=" + requestByte + "-");
					this.resumeOffset = tempFile.length();
				}
				new StringBuilder("Temp File length:").append(tempFile.length())
						.append(" totalSize:").append(totalSize);
			}

			response = httpClient.execute(request);
			statusCode = response.getStatusLine().getStatusCode();
			// The GET response size is used only if the size is still unknown at this point and
			// the response is not a redirect or an error.
			if(totalSize <= 0L && isSuccessCode(statusCode)){
				totalSize = response.getEntity().getContentLength();
			}
			new StringBuilder("Output  statusCode .").append(statusCode)
					.append(" response.getStatusLine()")
					.append(response.getStatusLine());
			new StringBuilder(
					"Output  statusCode  response.getEntity().getContentLength:: .")
					.append(totalSize);

			// 跟踪重定向
			if (!isSuccessCode(statusCode)) {
				retry++;
				// A Location header replaces the URL for the next pass; a response without one is
				// retried against the same URL.
				for (Header header : response.getAllHeaders()) {
					new StringBuilder("Output  header .")
							.append(header.getName()).append("  : ")
							.append(header.getValue());
					if ("Location".equalsIgnoreCase(header.getName())) {
						trackUrl = header.getValue();
					}
				}
				if (trackUrl != null) {
					httpClient.close();
					request.abort();
				}

				// The fifth non-2xx response ends the loop with an HttpStatusException.
				if (retry >= 5) {
					throw new HttpUtils.HttpStatusException("status: " + statusCode);
				}
			}
		} while (!isSuccessCode(statusCode) && retry < 5);

		long storage = StorageUtil
				.getExternalStorageAvailableBytes();
		new StringBuilder("storage:").append(storage).append(" totalSize:")
				.append(totalSize);
		boolean enoughSpace = true;
		// Free space is checked on the secondary storage path when external storage is enabled and
		// a card has space, and on the external storage root otherwise.
		if (AppSettings.getInstance().isExternalStorageEnabled()
				&& AppSettings.getInstance().hasSdCardWithSpace()) {
			File saveToFile = new File(
					AppSettings.getInstance().getSecondaryStoragePath())
					.getAbsoluteFile();
			long foundSize = FileSizeUtil.availableBytes(saveToFile);
			if (foundSize < (int) totalSize) {
				enoughSpace = false;
			}
		} else if (FileSizeUtil.availableBytes(new File(
				AppSettings.getExternalStorageRoot()).getAbsoluteFile()) < (int) totalSize) {
			enoughSpace = false;
		}

		if (!enoughSpace) {
			throw new StorageFullException("SD卡没有足够空间。");
		}

		InputStream content = response.getEntity().getContent();
		// ProgressFile counts the bytes written and publishes them as the copy runs.
		outputFile = new ProgressFile(tempFile, "rw");
		// An unknown size (-1) is not published, so a download without a length is not reported
		// as failed while it goes on.
		if (totalSize != -1L) {
			publishProgress(new Integer[] { 0, (int) totalSize });
		}
		contentSize = copyStream(content,
				outputFile);

		// A paused run or an unknown size skips this check; otherwise the offset plus the bytes
		// copied must equal the full size, for example 400000 + 600000 for 1000000.
		if ((resumeOffset + contentSize) != totalSize && totalSize != -1
				&& !paused) {
			throw new IOException("Download incomplete: " + contentSize
					+ " != " + (totalSize - resumeOffset));
		}
		return (long) contentSize;
	}

	/**
	 * True only for codes 200 to 299.
	 */
	private static boolean isSuccessCode(final int statusCode) {
		int classCode = statusCode / 100;
		return classCode == 2;
	}

	/**
	 * Appends from the current end of the file, so a resumed run continues the temp file; returns
	 * -1 if either stream is null.
	 */
	private int copyStream(InputStream from, RandomAccessFile to)
			throws IOException, NetworkErrorException {
		if ((from == null) || (to == null)) {
			return -1;
		}
		int BUFFERSIZE = 8 * 1024;
		byte buffer[] = new byte[BUFFERSIZE];
		int length = 0, total = 0;
		BufferedInputStream bis = new BufferedInputStream(from, BUFFERSIZE);
		long lastspeed = -1;
		try {
			to.seek(to.length());
			while (true) {
				if (!paused) {
					length = bis.read(buffer, 0, BUFFERSIZE);
					if (length == -1) {
						break;
					}
					to.write(buffer, 0, length);
					total += length;
					// The network is checked after every buffer write, so losing it stops the copy
					// with NetworkErrorException.
					if (!NetworkUtils.isNetworkAvailable(LannoRixApplication.getInstance())) {
						throw new NetworkErrorException("网络不可用。");
					}
					// While speed reads 0, the first pass records a time and a stall of more than
					// 30 seconds throws ConnectTimeoutException; any nonzero speed resets the
					// timer.
					if (speed == 0) {
						if (lastspeed > 0) {
							if (System.currentTimeMillis() - lastspeed > 30 * 1000) {
								throw new ConnectTimeoutException("网络连接超时。");
							}
						} else {
							lastspeed = System.currentTimeMillis();
						}
					} else {
						lastspeed = -1;
					}
				} else {
					break;
				}

			}
		} finally {
			httpClient.close();
			httpClient = null;
			to.close();
			bis.close();
			from.close();
		}
		return total;
	}

	@Override
	public boolean equals(Object other) {
		boolean ret = false;
		if (other != null && other instanceof DownloadTask) {
			DownloadTask task = (DownloadTask) other;
			if (task.track != null && this.track != null) {
				ret = (this.track.getId() == task.track.getId());
			}
		}
		return ret;
	}

	/**
	 * Compares against a Track rather than a task, and never matches when this track's id is 0 or
	 * negative.
	 */
	public final boolean isSameTrack(final Object obj) {
		boolean isSamer = false;
		if (obj instanceof Track) {
			final Track track = (Track) obj;
			if (this.track != null) {
				long fid = this.track.getId();
				if (fid > 0) {
					isSamer = (fid == track.getId());
				}
			}
		}
		return isSamer;
	}

	private final class ProgressFile extends RandomAccessFile {
		/**
		 * progress counts only the bytes written in this run, so published values leave out the
		 * resume offset.
		 */
		long lastUpdate = System.currentTimeMillis();

		private int progress = 0;

		public ProgressFile(File file, String mode)
				throws FileNotFoundException {
			super(file, mode);
		}

		@Override
		public final void write(byte[] buffer, int byteOffset, int byteCount)
				throws IOException {
			super.write(buffer, byteOffset, byteCount);
			this.progress += byteCount;
			long time = System.currentTimeMillis();
			// Updates are throttled to one per 500 ms, so the last bytes of a run may not be
			// published.
			if (time - lastUpdate > 500) {
				DownloadTask.this.publishProgress(new Integer[] { this.progress });
				this.lastUpdate = time;
			}
		}
	}
}
