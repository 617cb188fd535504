/*
 * Callbacks a download task reports to: progress, pause, finish, and failure with its cause.
 */
package com.lannorix.fm.common.downloadmgr;

public interface DownloadTaskListener {

    /**
     * 下载进度通知
     */
    void onProgress(DownloadTask task);

    void onPaused();

    void onFinished(DownloadTask task);

    void onFailed(DownloadTask task, Throwable t);

}
