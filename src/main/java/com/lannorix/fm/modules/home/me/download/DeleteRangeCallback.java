/*
 * Download manager task callback that, when its task is done, reports its stored start and end
 * pair as progress to the DeleteDownloading that created it.
 */
package com.lannorix.fm.modules.home.me.download;

import com.lannorix.fm.common.downloadmgr.DownloadManager;

final class DeleteRangeCallback implements DownloadManager.TaskCallback
{
    final /* synthetic */ DeleteDownloading deleter;
    final /* synthetic */ int start;
    final /* synthetic */ int end;

    DeleteRangeCallback(DeleteDownloading deleter, int start, int end)
    {
        this.deleter = deleter;
        this.start = start;
        this.end = end;
    }

    @Override public void onDone()
    {
        // The pair is passed as a two-element Integer array, with start first.
        this.deleter.reportProgress(new Integer[]{this.start, this.end});
    }
}
