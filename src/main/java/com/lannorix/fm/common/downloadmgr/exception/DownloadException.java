/*
 * Checked base exception for CancelException and StorageFullException, carrying only a message.
 */
package com.lannorix.fm.common.downloadmgr.exception;

class DownloadException extends Exception {

    DownloadException(String msg) {
        super(msg);
    }
}
