/*
 * Status-button handler for one row of the downloading list, chosen by the task's current state. A
 * running task is paused and a paused task is retried. A failed task is passed to downloadTrack
 * with its track and album and then retried. Each of these branches sets the row's status icon and
 * records an analytics event whose value names the action, and any other state does nothing.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.downloadmgr.DownloadTask;

import java.util.List;

final class DownloadTaskActionListener implements View.OnClickListener
{
    final /* synthetic */ MyDownloadingFragment.TaskAdapter.ViewHolder holder;
    final /* synthetic */ DownloadTask task;

    DownloadTaskActionListener(MyDownloadingFragment.TaskAdapter.ViewHolder holder, DownloadTask task)
    {
        this.holder = holder;
        this.task = task;
    }

    @Override public void onClick(View view)
    {
        // The state is read at click time, so a task that changed state since its row was bound
        // follows its new state.
        switch (task.getState())
        {
            case DOWNING: // 下载中
                holder.adapter.fragment.downloadManager.pauseTask(task, true);
                holder.statusView.setImageResource(R.drawable.ico_downloading_xgdpi);
                StatHelper.recordEventParam(holder.adapter.fragment.getContext(),
                        StatHelper.PageEvent.MyDownLoad,
                        "Downloading_SingleGoOnOrPauseClick",
                        "AIM",
                        "暂停下载"); // 暂停下载
                break;
            case PAUSE: // 暂停
                holder.adapter.fragment.downloadManager.retryTask(task);
                // After the retry, if the manager reports one or more downloading tasks, the row
                // shows the waiting icon. A null or empty list gives the ico_puase icon instead.
                List<DownloadTask> downloadingTasks = holder.adapter.fragment.downloadManager.getDownloadingTasks();
                if (downloadingTasks != null && downloadingTasks.size() > 0)
                {
                    holder.statusView.setImageResource(R.drawable.ico_waiting_xgdpi);
                }
                else
                {
                    holder.statusView.setImageResource(R.drawable.ico_puase_xgdpi);
                }
                StatHelper.recordEventParam(holder.adapter.fragment.getContext(),
                        StatHelper.PageEvent.MyDownLoad,
                        "Downloading_SingleGoOnOrPauseClick",
                        "AIM",
                        "继续下载"); // 继续下载
                break;
            case FAILED:
                // downloadTrack is called before retryTask, so the manager receives the track and
                // album again before the task is retried.
                holder.adapter.fragment.downloadManager.downloadTrack(task.getTrack(), task.getAlbum());
                holder.adapter.fragment.downloadManager.retryTask(task);
                holder.statusView.setImageResource(R.drawable.ico_puase_xgdpi);
                StatHelper.recordEventParam(holder.adapter.fragment.getContext(),
                        StatHelper.PageEvent.MyDownLoad,
                        "Downloading_SingleGoOnOrPauseClick",
                        "AIM",
                        "重新下载"); // 重新下载
                break;
            // Any other state leaves the task, its icon and analytics untouched.
            default:
                break;
        }
    }
}
