/*
 * Opens the detail page for a tapped album in the downloaded list and passes along the last
 * content saved for that album.
 */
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
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Album album = this.fragment.adapter.getAlbum(position);
    // The last-content text stays empty when no downloaded album matches.
    String str = "";
    if ((this.fragment.downloadedAlbums != null) && (this.fragment.downloadedAlbums.size() > 0))
    {
      Iterator iterator = this.fragment.downloadedAlbums.iterator();
      while (iterator.hasNext())
      {
        Album downloadedAlbum = (Album)iterator.next();
        // The match compares ids against the entry in albums at the same position, not the
        // adapter's album, and the last match wins. For example, entries with ids 4, 9 and 4 and a
        // tapped id of 4 give the third entry's text.
        if (downloadedAlbum.getId() == ((Album)this.fragment.albums.get(position)).getId())
          str = downloadedAlbum.getLastContent();
      }
    }
    // Exceptions from starting the page or logging are only printed and do not reach the list.
    try
    {
      DownloadAlbumDetailActivity.start(this.fragment, album, str);
      StatHelper.recordEventParam(this.fragment.getContext(), StatHelper.PageEvent.MyDownLoad, "Finished_ContentClick", "Finished_ContentClick", "Finished_ContentClick");
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
}
