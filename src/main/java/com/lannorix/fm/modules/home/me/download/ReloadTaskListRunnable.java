/*
 * Runnable posted from DownloadingListener.onTaskCompleted that gives the adapter the task list
 * fetched when the event arrived.
 */
package com.lannorix.fm.modules.home.me.download;

import com.lannorix.fm.common.downloadmgr.DownloadTask;

import java.util.ArrayList;
import java.util.List;

final class ReloadTaskListRunnable implements Runnable
{
    final /* synthetic */ DownloadingListener parent;
    final /* synthetic */ List tasks; // 任务列表

    ReloadTaskListRunnable(DownloadingListener parent, List tasks)
    {
        this.parent = parent;
        this.tasks = tasks;
    }

    @Override public void run()
    {
        // Uses the list captured at post time, not fragment.downloadTasks, and the cast needs it
        // to be an ArrayList or null.
        parent.fragment.adapter.setTasks((ArrayList<DownloadTask>) this.tasks);
    }
}
