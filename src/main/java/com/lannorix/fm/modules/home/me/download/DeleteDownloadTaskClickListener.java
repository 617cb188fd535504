/*
 * Per-row delete button handler for the downloading list. It passes the row's task to the
 * fragment's batch delete and then records an analytics event.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.downloadmgr.DownloadTask;

import java.util.ArrayList;

/**
 * Deletes one downloading task by wrapping it in a single-item list for
 * MyDownloadingFragment.deleteTasks.
 */
final class DeleteDownloadTaskClickListener implements View.OnClickListener
{
    final /* synthetic */ MyDownloadingFragment.TaskAdapter adapter;
    /**
     * Row index fixed when the listener is built and read on click. tasks.get throws if the index
     * is past the end of the list at that time.
     */
    final /* synthetic */ int position;

    DeleteDownloadTaskClickListener(MyDownloadingFragment.TaskAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public void onClick(View view)
    {
        ArrayList<DownloadTask> list = new ArrayList<>();
        // The task is looked up at click time, not when the listener was created.
        list.add(this.adapter.tasks.get(this.position));
        this.adapter.fragment.deleteTasks(list);
        // Recorded after deleteTasks returns, with the same string as event, key and value.
        StatHelper.recordEventParam(this.adapter.fragment.getContext(),
                StatHelper.PageEvent.MyDownLoad,
                "Downloading_DeleteClick",
                "Downloading_DeleteClick",
                "Downloading_DeleteClick");
    }
}
