/*
 * Download manager listener for MyDownloadingFragment. On data change, task start and task
 * completion it fetches the task list from the manager. It then hands that list to the adapter
 * through a Runnable posted to the fragment's handler, and task failures do nothing.
 */
package com.lannorix.fm.modules.home.me.download;

import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadTask;

import java.util.List;

final class DownloadingListener implements DownloadManager.DownloadListener
{
    final /* synthetic */ MyDownloadingFragment fragment;

    DownloadingListener(MyDownloadingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public void onDataChanged()
    {
        // Unlike the other two events, this one also stores the list in fragment.downloadTasks,
        // which ApplyTaskListRunnable reads when it runs.
        fragment.downloadTasks = fragment.downloadManager.getDownloadTaskList();
        fragment.handler.post(new ApplyTaskListRunnable(this));
    }

    @Override public void onTaskStarted()
    {
        List<DownloadTask> tasks = fragment.downloadManager.getDownloadTaskList();
        fragment.handler.post(new UpdateTaskListRunnable(this, tasks));
    }

    @Override public void onTaskCompleted()
    {
        List<DownloadTask> tasks = fragment.downloadManager.getDownloadTaskList();
        fragment.handler.post(new ReloadTaskListRunnable(this, tasks));
    }

    @Override public void onTaskFailed()
    {
    }
}
