/*
 * Downloads one track's audio into a temporary file on a background task, resuming from any
 * partial temp file with an HTTP Range request, and renames it to the final path on success. The
 * constructor fixes the URL and both file paths. doInBackground runs download(), which calls
 * downloadFile() to follow redirects, check free space and stream the body through writeStream()
 * into a ProgressRandomAccessFile. That file publishes cumulative byte counts, which
 * onProgressUpdate turns into a percentage and a speed, and onPostExecute chooses paused, failed
 * or done and tells the DownloadListener. The volatile paused flag set by pause() stops the copy
 * loop early, and error carries any caught exception from the background step to onPostExecute.
 */
package com.lannorix.fm.downloadmgr;

import android.accounts.NetworkErrorException;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.config.StorageConfig;
import com.lannorix.fm.downloadmgr.exception.DownloadException;
import com.lannorix.fm.downloadmgr.exception.NotEnoughSpaceException;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.lannorix.fm.downloadmgr.util.StorageUtils;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.BaseAsyncTask;
import com.lannorix.lib.api2.core.ApiHttpClient;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.DownloadPathUtils;
import com.lannorix.lib.util.FileSystemUtils;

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
 * 下载任务
 * @ClassName: DownloadTask
 * @Description: 下载任务
 */
public class DownloadTask extends BaseAsyncTask implements Serializable {
	
	/**
	 * Receives progress, pause, failure and completion callbacks; every call site checks it for
	 * null first.
	 */
	private DownloadListener listener;
    /**
     * A new client is created on each pass of the redirect loop, and it is closed in the redirect
     * branch, in writeStream's finally block (which also nulls it) or in download()'s finally
     * block.
     */
    private ApiHttpClient httpClient;
    private HttpGet getRequest;
    private HttpResponse response;

    private final int maxRetries = 5; // 最多重定向5次
    private Throwable error = null;
    /**
     * Volatile because pause() runs outside the background thread, while writeStream's loop and
     * the completeness check in downloadFile read it there.
     */
    private volatile boolean paused = false;

    /**
     * finalFile and tempFile sit in the same parent directory, so the rename on completion never
     * crosses directories.
     */
    private File finalFile;

    private Album album;

    private Track track;

    private DownloadStatus status = DownloadStatus.WAITING;

    private String downloadUrl;
    private RandomAccessFile randomFile;
    private File tempFile;

    /** 已下载字节 数 */
    private long currentBytes;
    /** 已下载进度 */
    private long progress;
    /**
     * Holds the previous percentage, so the listener is told only when the whole-number percentage
     * rises.
     */
    private long lastProgress;
    /** 下载速率 bytes ／ ms */
    private long speed;
    /**
     * Set in onPreExecute, so speed is averaged over the whole run so far, not over a recent
     * window.
     */
    private long startTime;
    /** 总大小 */
    private long totalSize;
    /** 上次下载的大小 */
    private long resumeOffset;

    private long elapsedTime;
    
    /**
     * Copies the album id and title onto the track before the paths are derived, always uses the
     * 32 kbit/s URL, and names the temp file with a "dtmp" suffix next to the final file.
     */
    public DownloadTask(Track track, Album album, DownloadListener listener) {
    	this.album = album;
        this.track = track;
        if (track != null && album != null) {
            track.setAlbumId(album.getId());
            track.setAlbumTitle(album.getTitle());
        }

        File file = DownloadPathUtils.getDownloadFile(track);

        downloadUrl = track.getTrackUrl32kbits();

        this.listener = listener;

        String tempFileName = DownloadPathUtils.getFileName(track, "dtmp");
        finalFile = file;

        tempFile = new File(finalFile.getParentFile(), tempFileName);
    }
    
    public final Album getAlbum() {
        return album;
    }

    public final Track getTrack() {
        return track;
    }

    public final DownloadStatus getStatus() {
        return status;
    }
    
    public final void setStatus(DownloadStatus status) {
    	this.status = status;
    }

    public final boolean isPaused() {
        return paused;
    }
    public final long getProgress() {
        return progress;
    }
    /**
     * Adds resumeOffset, so a resumed download reports the bytes from the earlier session plus
     * this one.
     */
    public final long getDownloadedSize() {
        return currentBytes + resumeOffset;
    }
    public final long getTotalSize() {
        return totalSize;
    }
    public final void setTotalSize(long mTotalSize) {
    	this.totalSize = mTotalSize;
    }
    public final void setResumeOffset(long mResumeOffset) {
    	this.resumeOffset = mResumeOffset;
    }
    public final long getSpeed() {
        return speed;
    }
    public final DownloadListener getListener() {
        return listener;
    }
    
    @Override
    protected final void onPreExecute() {
        // Resetting the start time on each execution keeps speed from counting time spent before
        // this run.
        startTime = System.currentTimeMillis();
        status = DownloadStatus.WAITING;
    }
    
    @Override
    protected final Object doInBackground(Object[] params) {
        return download();
    }

    /**
     * Returns -1 if any listed exception was caught (kept in error) or if downloadFile found no
     * URL; otherwise it returns the bytes copied in this session, or 0 when the file was already
     * complete.
     */
    private Long download() {
    	long downloadedSize = -1;
    	
        new StringBuilder("task doing the task is :").append(track);
        
        try {
            status = DownloadStatus.DOWNING;
            downloadedSize = downloadFile();
        } catch (NetworkErrorException e) {
            error = e;
        } catch (DownloadException e) {
            error = e;
        } catch (NotEnoughSpaceException e) {
            error = e;
        } catch (IOException e) {
            error = e;
        } catch (IllegalStateException e) {
            error = e;
        } finally {
            // Still non-null only if writeStream's finally never ran, for example when an
            // exception was thrown before the body was copied.
            if (httpClient != null) {
                httpClient.close();
            }
        }
        return downloadedSize;
    }

    @Override
    protected final void onPostExecute(Object result) {
        long downloadedSize = (Long)result;
        // Pause is checked first, so a task paused mid-copy is reported as paused even when error
        // is also set.
        if (paused) {
            if (error != null) {
                new StringBuilder("Download failed.").append(error.getMessage());
            }
            if (listener != null) {
                listener.onPaused();
            }
            status = DownloadStatus.PAUSE;

        } else if (downloadedSize == -1 || error != null) {
            if (error != null) {
                new StringBuilder("Download failed.").append(error.getMessage());
            }
            if (listener != null) {
                if (error != null) {
                    new StringBuilder("onPostExecute result == -1 Download failed.").append(error.getMessage());
                }
                listener.onFailed(this, error);
            }
            status = DownloadStatus.FAILED;
        } else {
            // The temp file becomes the final file only on this success branch.
            tempFile.renameTo(finalFile);
            status = DownloadStatus.DONE;
            
            if (listener != null) {
                listener.onCompleted(this);
            }
        }
    }

    /**
     * <p>
     * 更新下载进度
     * </p>
     * 
     * @param values 下载过程中发布的值
     */
    @Override
    protected final void onProgressUpdate(Object[] values) {
        Integer[] intValues = (Integer[]) values;
        status = DownloadStatus.DOWNING;
        // two values carry the total size of the download file
        if (intValues.length > 1) {
            totalSize = intValues[1];
            // An unknown length of -1 marks the task failed here, but onFailed fires only if an
            // error has already been recorded.
            if (totalSize == -1) {
                status = DownloadStatus.FAILED;
                if (listener != null && error != null) {
                    new StringBuilder("onProgressUpdate result == -1 Download failed.").append(error.getMessage());
                    listener.onFailed(this, error);
                }
            }
        } else {
            elapsedTime = System.currentTimeMillis() - startTime;
            currentBytes = intValues[0];
            // Example: resumeOffset 400000, currentBytes 100000 and totalSize 1000000 give (500000
            // * 100) / 1000000 = 50 percent.
            progress = ((currentBytes + resumeOffset) * 100) / totalSize;
            if (elapsedTime > 0) {
                // Bytes per millisecond for this session only; for example, 100000 bytes after
                // 2000 ms gives 50. Integer division makes anything below 1 byte/ms read as 0,
                // which writeStream treats as a stall.
                speed = (currentBytes) / elapsedTime;
            }
            if (progress > lastProgress) {
                if (listener != null) {
                    listener.onProgressChanged(this);
                }
            }
            lastProgress = progress;
        }
    }
    
    @Override
    public final void pause() {
        // The running copy sees the flag at its next loop check and leaves with a short count,
        // which downloadFile accepts because paused is set.
        super.pause();
        paused = true;
        status = DownloadStatus.PAUSE;
    }
    
    public enum DownloadStatus {
        /**
         * Codes are not consecutive; fromCode maps them back.
         */
        INIT(0), WAITING(2), DOWNING(3), PAUSE(4), DONE(5), FAILED(-1);

        int code;

        DownloadStatus(int code) {
            this.code = code;
        }

        /**
         * Code 1 and any unknown code fall back to WAITING instead of throwing.
         */
        public static DownloadStatus fromCode(int code) {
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
    }
    
    
    /**
     * Wraps the temp file so that each write also feeds progress back to the task through
     * publishProgress.
     */
    private final class ProgressRandomAccessFile extends RandomAccessFile {
        long lastFlushTime = System.currentTimeMillis();
        private int pendingBytes = 0;

        public ProgressRandomAccessFile(File file, String mode) throws FileNotFoundException {
            super(file, mode);
        }

        @Override
        public final void write(byte[] buffer, int offset, int count) throws IOException {
            super.write(buffer, offset, count);
            // Never reset, so this is the total written through this file since it was opened,
            // without the resumed prefix; onProgressUpdate adds resumeOffset back.
            pendingBytes += count;
            long flashTime = System.currentTimeMillis();
            // Publishes at most once every 500 ms, so small 8 KB writes do not flood the UI
            // thread.
            if (flashTime - lastFlushTime > 500) {
                publishProgress(new Integer[] {
                    pendingBytes,
                });
                lastFlushTime = flashTime;
            }
        }
    }
    
    /**
     * 下载文件
     * @return 下载数据
     * @throws IOException
     * @throws DownloadException
     * @throws NotEnoughSpaceException
     * @throws NetworkErrorException
     */
    private long downloadFile() throws NetworkErrorException, IOException, DownloadException,
            NotEnoughSpaceException {
    	
        new StringBuilder("totalSize: ").append(totalSize);
        new StringBuilder("download url: ").append(downloadUrl);
        // Fails before any request when no network is available.
        if (!NetworkUtils.isNetworkAvailable(LannoRixApplication.getInstance())) {
            throw new NetworkErrorException("网络不可用。");
        }
        int redirectLimit = 0;
        int statusCode;
        // Each pass makes a fresh client and GET. The loop repeats only after a 3xx response while
        // fewer than maxRetries redirects have been followed.
        do {
        	httpClient = ApiHttpClient.newInstance("DownloadTask");
            if (StringUtil.isEmpty(downloadUrl)) {
                return -1;
            }

            getRequest = new HttpGet(downloadUrl);
            // On the first pass totalSize is whatever setTotalSize supplied, 0 if nothing was set.
            // A final file of exactly that length counts as done and returns 0; any other final
            // file is deleted and downloaded again.
            if (finalFile.exists()) {
                if (totalSize == finalFile.length()) {
                    return 0;
                }
                finalFile.delete();
            }
            
            // A leftover temp file means a resume: a HEAD request learns the full length before
            // the Range header is chosen.
            if (tempFile.exists()) {
                HttpHead head = new HttpHead(downloadUrl);
                
                HttpResponse response = httpClient.execute(head);
                
                if (null != response && null != response.getEntity()) {
                    totalSize = response.getEntity().getContentLength();
                } else {
                    Header[] headers = response.getHeaders("Content-Length");
                    if (headers.length > 0) {
                        totalSize = Long.valueOf(headers[0].getValue());
                    }
                }
                long fileDownlength = tempFile.length();
                new StringBuilder("bytes=").append(fileDownlength).append(" -  fileFullSize== ").append(totalSize);
                // Equal lengths mean the temp file is already complete, so 0 is returned and
                // onPostExecute renames it.
                if (totalSize == fileDownlength) {
                    return 0;
                } else if (totalSize < fileDownlength) {
                    // A temp file longer than the server's length is deleted, and the GET then
                    // starts from zero with no Range header.
                    tempFile.delete();
                }
                if (totalSize > fileDownlength) {
                    // Example: a 300000-byte temp file with totalSize 1000000 sends
                    // "bytes=300000-" and sets resumeOffset to 300000.
                    getRequest.addHeader("Range", "bytes=" + fileDownlength + "-");
                    resumeOffset = tempFile.length();
                }
                new StringBuilder("Temp File length:").append(tempFile.length()).append(" totalSize:").append(totalSize);
            }
        
            response = httpClient.execute(getRequest);
            statusCode = response.getStatusLine().getStatusCode();
            // The GET's length is used only when no size is known yet and the response is not a
            // redirect. After a ranged GET, the full length from HEAD is kept rather than the
            // shorter range length.
            if (totalSize <= 0 && statusCode / 100 != 3) {
                totalSize = response.getEntity().getContentLength();
            }
            new StringBuilder("Output  statusCode .").append(statusCode).append(" response.getStatusLine()").append(response.getStatusLine());
            new StringBuilder("Output  statusCode  response.getEntity().getContentLength:: .").append(totalSize);
            if (statusCode / 100 == 3) {
                // Each 3xx counts once, and the Location header, if present, becomes the next URL.
                redirectLimit++;
                for (Header h : response.getAllHeaders()) {
                    new StringBuilder("Output  header .").append(h.getName()).append("  : ").append(h.getValue());
                    if ("Location".equalsIgnoreCase(h.getName())) {
                        downloadUrl = h.getValue();
                    }
                }
                if (downloadUrl != null && redirectLimit < maxRetries) {
                    httpClient.close();
                    getRequest.abort();
                }
            }
        } while ((statusCode / 100 == 3) && (redirectLimit < maxRetries)); // 重定向
        // Any non-2xx result, including that last 3xx, ends the download with an IOException.
        if (statusCode / 100 != 2) {
            throw new IOException("Unexpected HTTP status: " + statusCode);
        }
        long storage = StorageUtils.getAvailableStorage();
        new StringBuilder("storage:").append(storage).append(" totalSize:").append(totalSize);
        // Free space is compared with the full size, even when resuming.
        int requiredSize = (int) totalSize;
        StorageConfig.getInstance();
        boolean usable;
        // check free space on the storage selected for downloads
        if (StorageConfig.useSecondaryStorage() && StorageConfig.isSecondaryStorageAvailable()) {
            StorageConfig.getInstance();
            String storagePath = StorageConfig.getSecondaryStoragePath();
            usable = FileSystemUtils.getAvailableSpace(new File(storagePath).getAbsoluteFile()) >= requiredSize;
        } else {
            usable = FileSystemUtils.getAvailableSpace(new File(StorageConfig.getPrimaryStoragePath()).getAbsoluteFile()) >= requiredSize;
        }
        if (!usable) {
            throw new NotEnoughSpaceException("SD卡没有足够空间。");
        }
        InputStream content = response.getEntity().getContent();
        randomFile = new ProgressRandomAccessFile(tempFile, "rw");
        // The first publish sends {0, totalSize}, which onProgressUpdate reads as the size
        // message.
        publishProgress(new Integer[] {
            0, (int) totalSize
        });

        int bytesCopied = writeStream(content, randomFile);
        // Example: resumeOffset 300000 plus 700000 copied equals totalSize 1000000 and passes. An
        // unknown length of -1 or a pause skips this check.
        if ((resumeOffset + bytesCopied) != totalSize && totalSize != -1 && !paused) {
            throw new IOException("Download incomplete: " + bytesCopied + " != " + (totalSize - resumeOffset));
        }
        return bytesCopied;
    }

    
    /**
     * Write inputStream to outputStream
     *
     * @param inputStream the stream to read from
     * @param rafOutputStream the stream to write to
     * @return number of bytes copied，-1 if a stream is null
     * @throws IOException if failed to read the stream
     * @throws NetworkErrorException
     */
    private int writeStream(InputStream inputStream, RandomAccessFile rafOutputStream)
            throws IOException, NetworkErrorException {
        // Returns -1 for a null stream; download() then treats the task as failed because the
        // result is -1.
        if (inputStream == null || rafOutputStream == null)
            return -1;

        byte[] bt = new byte[8192];
        int wasRead = 0, totalWrite = 0;
        long start = -1;
        BufferedInputStream bis = new BufferedInputStream(inputStream, 8192);
        try {
            // Seeking to the end makes new bytes append after the resumed prefix already in the
            // temp file.
            rafOutputStream.seek(rafOutputStream.length());
            while (!paused) {
                wasRead = bis.read(bt, 0, 8192);
                if (wasRead != -1) {
                     
                    rafOutputStream.write(bt, 0, wasRead);
                    totalWrite += wasRead;
                    // The network is checked after every chunk, so losing it mid-copy ends the
                    // download with NetworkErrorException.
                    if (!NetworkUtils.isNetworkAvailable(LannoRixApplication.getInstance())) {
                        throw new NetworkErrorException("网络不可用。");
                    }
                    // 30s timeout
                    if (speed == 0) {
                        if (start > 0) {
                            if (((System.currentTimeMillis() - start) > 30000)) {
                                throw new ConnectTimeoutException("网络连接超时。");
                            }
                        } else {
                            start = System.currentTimeMillis();
                        }
                    } else {
                        // Any nonzero speed clears the stall timer, so the 30-second limit covers
                        // only an unbroken stretch of zero speed.
                        start = -1;
                    }
                } else {
                    break;
                }
            }
        } finally {
            // Nulling the client here stops download()'s finally block from closing it a second
            // time.
            httpClient.close();
            httpClient = null;
            rafOutputStream.close();
            bis.close();
            inputStream.close();
        }
        return totalWrite;
    }
    
    @Override
    public boolean equals(Object o) {
        // Two tasks are equal only when both have non-null tracks with the same id; album and
        // state are ignored.
        if (o != null && o instanceof DownloadTask) {
            DownloadTask task = (DownloadTask) o;
            if (task.track != null && track != null && track.getId() == task.track.getId()) {
                return true;
            }
        }
        return false;
    }

}
