/*
 * Empty listener for the downloaded list that clears the pager adapter's albums by passing it
 * null.
 */
package com.lannorix.fm.modules.home.me.download;

import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

final class ReloadDownloadedListener implements DownloadedFragment.EmptyListener
{
    final /* synthetic */ MyNewDownloadActivity.DownloadPagerAdapter adapter;

    ReloadDownloadedListener(MyNewDownloadActivity.DownloadPagerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override public void onEmpty()
    {
        // 重新设置为空的
        this.adapter.setAlbums((ArrayList<Album>) null);
    }
}
