/*
 * Public checked exception with a message; TrackDownloadListener shows a storage-full toast for a
 * failure of this type.
 */
package com.lannorix.fm.common.downloadmgr.exception;

public final class StorageFullException extends DownloadException {

    public StorageFullException(String msg) {
        super(msg);
    }
}
