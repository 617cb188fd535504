/*
 * Download listener for MyNewDownloadActivity that, when a task completes, gives the pager adapter
 * the manager's current album list. Data-changed, started and failed events are ignored.
 */
package com.lannorix.fm.modules.home.me.download;

import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

final class NewDownloadListener implements DownloadManager.DownloadListener
{
    final /* synthetic */ MyNewDownloadActivity activity;

    NewDownloadListener(MyNewDownloadActivity activity)
    {
        this.activity = activity;
    }

    @Override public void onDataChanged()
    {

    }

    @Override public void onTaskStarted()
    {

    }

    @Override public void onTaskCompleted()
    {
        // 下载完成后刷新已下载专辑列表
        ArrayList<Album> list = (ArrayList<Album>)
                                    this.activity.downloadManager.getAlbums();
        // The cast requires getAlbums to return an ArrayList or null, and a null list is passed on
        // unchanged.
        this.activity.pagerAdapter.setAlbums(list);
    }

    @Override public void onTaskFailed()
    {

    }
}
