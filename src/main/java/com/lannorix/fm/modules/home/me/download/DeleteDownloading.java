/*
 * Cancels a list of download tasks on a background task and reports start and success to an
 * optional callback. For each task, doInBackground hands the manager a DeleteRangeCallback that
 * carries this task, the task's 1-based position and the total. reportProgress lets code in the
 * package publish progress through this task.
 */
package com.lannorix.fm.modules.home.me.download;

import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadTask;
import com.lannorix.lib.api2.util.BaseAsyncTask;

import java.util.ArrayList;

public class DeleteDownloading extends BaseAsyncTask<Void, Integer, Boolean> {

    private DownloadManager downloadManager;
    private DeleteCallback callback;
    private ArrayList<DownloadTask> tasks;

    @Override
    protected final void onPreExecute() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected final Boolean doInBackground(Void... params) {

        // Positions are 1-based: three tasks give callbacks built with (1, 3), (2, 3) and (3, 3).
        int progress = 1;
        // The list must be non-null, or this throws on the background thread.
        int total = tasks.size();

        for (DownloadTask task : tasks) {
            downloadManager.cancelTask(task, new DeleteRangeCallback(this, progress, total));
            progress++;
        }

        return true;
    }

    @Override
    protected final void onPostExecute(Boolean s) {
        super.onPostExecute(s);
        if(callback != null)
            callback.onSuccess();
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    final void reportProgress(Integer... values) {
        publishProgress(values);
    }

    public DeleteDownloading(ArrayList<DownloadTask> tasks, DownloadManager downloadManager, DeleteCallback callback) {
        super();
        // The caller's list is kept by reference, so changes made to it before the loop runs are
        // seen by the loop.
        this.tasks = tasks;
        this.downloadManager = downloadManager;
        this.callback = callback;
    }

}
