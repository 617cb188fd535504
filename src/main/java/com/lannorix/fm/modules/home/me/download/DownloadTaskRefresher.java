/*
 * Task listener for MyDownloadingFragment that redraws only the visible row of a task, on progress
 * or on failure, by rebinding it through that row's ViewHolder. Pause and finish events do nothing
 * here.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

import com.lannorix.fm.common.downloadmgr.DownloadTaskListener;
import com.lannorix.fm.common.downloadmgr.DownloadTask;

final class DownloadTaskRefresher implements DownloadTaskListener
{
    final /* synthetic */ MyDownloadingFragment fragment;

    DownloadTaskRefresher(MyDownloadingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public void onProgress(DownloadTask downloadTask)
    {
        int fv = fragment.listView.getFirstVisiblePosition();
        int mv = fragment.adapter.tasks.indexOf(downloadTask);
        // Rows are list children counted from the first visible position. With first visible 5 and
        // the task at adapter index 8, child 3 is rebound. A task missing from the adapter gives
        // indexOf -1, so the index is negative and nothing happens.
        int index = mv - fv; // 任务在可见条目中的位置

        if (index >= 0)
        {
            View child = fragment.listView.getChildAt(index);

            // A task below the visible rows gives an index past the child count, so getChildAt
            // returns null and the update is skipped.
            if (child != null)
            {
                MyDownloadingFragment.TaskAdapter.ViewHolder holder = (MyDownloadingFragment.TaskAdapter.ViewHolder) child.getTag();
                holder.bind(downloadTask);
            }
        }
    }

    @Override public void onPaused()
    {

    }

    @Override public void onFinished(DownloadTask downloadTask)
    {
    }

    @Override public void onFailed(DownloadTask downloadTask, Throwable throwable)
    {
        // Uses the same visible-row lookup as onProgress, so a failed task's row is rebound with
        // its new state.
        int fv = fragment.listView.getFirstVisiblePosition();
        int mv = fragment.adapter.tasks.indexOf(downloadTask);
        int index = mv - fv; // 任务在可见条目中的位置

        if (index >= 0)
        {
            View child = fragment.listView.getChildAt(index);

            if (child != null)
            {
                MyDownloadingFragment.TaskAdapter.ViewHolder holder = (MyDownloadingFragment.TaskAdapter.ViewHolder) child.getTag();
                holder.bind(downloadTask);
            }
        }
    }
}
