/*
 * Runnable posted by DownloadingListener.onDataChanged that hands the fragment's downloadTasks
 * list to the task adapter.
 */
package com.lannorix.fm.modules.home.me.download;

import com.lannorix.fm.common.downloadmgr.DownloadTask;

import java.util.ArrayList;

final class ApplyTaskListRunnable implements Runnable
{
    final /* synthetic */ DownloadingListener parent;

    ApplyTaskListRunnable(DownloadingListener parent) { this.parent = parent; }

    @Override public void run()
    {
        // The field is read when the runnable runs, not when it is posted. The cast throws unless
        // the list is an ArrayList or null.
        parent.fragment.adapter.setTasks((ArrayList<DownloadTask>) parent.fragment.downloadTasks);
    }
}
