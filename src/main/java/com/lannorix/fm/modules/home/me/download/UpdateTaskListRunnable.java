/*
 * Runnable posted from DownloadingListener.onTaskStarted that passes the task list captured at
 * post time to the fragment's adapter.
 */
package com.lannorix.fm.modules.home.me.download;

import com.lannorix.fm.common.downloadmgr.DownloadTask;

import java.util.ArrayList;
import java.util.List;

final class UpdateTaskListRunnable implements Runnable
{
    final /* synthetic */ DownloadingListener parent;
    final /* synthetic */ List tasks;
    UpdateTaskListRunnable(DownloadingListener parent, List tasks)
    {
        this.parent = parent;
        this.tasks = tasks;
    }

    @Override public void run()
    {
        // The list must be an ArrayList or null, otherwise the cast throws.
        parent.fragment.adapter.setTasks((ArrayList<DownloadTask>) this.tasks);
    }
}
