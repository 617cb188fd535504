/*
 * A DownloadException with a null message; its protected constructor limits creation to this
 * package.
 */
package com.lannorix.fm.common.downloadmgr.exception;

public final class CancelException extends DownloadException {

    protected CancelException() {
        super(null);
    }
}
