/*
 * Refresh listener for MyDownloadingFragment whose onDataLoaded is empty, so data-loaded events
 * from the download manager leave the fragment unchanged.
 */
package com.lannorix.fm.modules.home.me.download;

import com.lannorix.fm.common.downloadmgr.DownloadManager;

final class DownloadListenerAdapter implements DownloadManager.RefreshListener
{
    final /* synthetic */ MyDownloadingFragment fragment;

    DownloadListenerAdapter(MyDownloadingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public void onDataLoaded()
    {
    }
}
