package com.lannorix.fm.modules.home.me.download;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.model.Album;

import java.util.Iterator;

final class DownloadedItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DownloadedFragment fragment;

  DownloadedItemClickListener(DownloadedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int paramInt, long paramLong)
  {
    // The album comes from the adapter while the id match uses the fragment's list, so both must
    // share one order.
    Album localAlbum = this.fragment.adapter.getAlbum(paramInt);
    // Stays empty when the album is not among the downloaded albums; with duplicate ids the last
    // match wins.
    String str = "";
    if ((this.fragment.downloadedAlbums != null) && (this.fragment.downloadedAlbums.size() > 0))
    {
      Iterator iterator = this.fragment.downloadedAlbums.iterator();
      while (iterator.hasNext())
      {
        Album localAlbum2 = (Album)iterator.next();
        if (localAlbum2.getId() == ((Album)this.fragment.albums.get(paramInt)).getId())
          str = localAlbum2.getLastContent();
      }
    }
    // A failure to start is printed and swallowed, and the click is then not recorded.
    try
    {
      DownloadAlbumDetailActivity.start(this.fragment, localAlbum, str);
      StatHelper.recordEventParam(this.fragment.getContext(), StatHelper.PageEvent.MyDownLoad, "Finished_ContentClick", "Finished_ContentClick", "Finished_ContentClick");
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
}
