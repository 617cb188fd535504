package com.lannorix.fm.modules.home.me.download;

import com.lannorix.lib.api2.model.Album;

final class DownloadedDeleteListener
  implements DownloadedFragment.AlbumListAdapter.AlbumDeleteListener
{
  final DownloadedFragment fragment;

  DownloadedDeleteListener(DownloadedFragment paramDownloadedFragment)
  {
    this.fragment = paramDownloadedFragment;
  }

  @Override
  public final void onItemDelete(int paramInt)
  {
    // Resolves the position through the adapter before handing the album to the fragment's delete.
    Album localAlbum = this.fragment.adapter.getAlbum(paramInt);
    DownloadedFragment.deleteAlbum(this.fragment, localAlbum);
  }
}
